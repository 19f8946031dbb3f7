package bellalia.aspectjx.track.data

/*
 * Kinds of a ReflectSection step; -1 means not yet parsed.
 */
const val type_constant = 0
const val type_method = 1
const val type_field = 2
const val type_array = 3
