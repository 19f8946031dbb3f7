/*
 * Wraps a list of TrackInfo rows as one report payload; the list may be null.
 */
package bellalia.aspectjx.dbs.models

data class TrackRequest(var reportDatas: List<TrackInfo>? = null) {
}
