/*
 * Stores the page and name from a callback before running the pending Runnable, so the Runnable
 * can read them; run is then cleared, so each assignment fires once.
 */
package bellalia.aspectjx.track.data

class TrackInfoReceive {
    open var run: Runnable? = null
    /**
     * 收到监听
     */
    open fun onInfoReceive(_page: String?, _name: String?) {
        this._name = _name
        this._page = _page
        run?.run()
        run = null
    }

    /**
     * 接收到的页面路径(可能为空)
     */
    open var _page: String? = null
    /**
     * 接收到的名称(可能为空)
     */
    open var _name: String? = null
}
