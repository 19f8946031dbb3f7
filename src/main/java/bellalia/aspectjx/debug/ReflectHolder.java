package bellalia.aspectjx.debug;

/**
 * One row of the watch tree: a named value of a type, under its parent row (null at the root).
 */
public class ReflectHolder {
    public final String name;
    public final Class<?> type;
    public final Object value;
    public final ReflectHolder parent;
    public boolean expanded;

    public ReflectHolder(String name, Class<?> type, Object value, ReflectHolder parent) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.parent = parent;
    }

    public int depth() {
        int depth = 0;
        for (ReflectHolder p = parent; p != null; p = p.parent) depth++;
        return depth;
    }

    public boolean isUnder(ReflectHolder holder) {
        for (ReflectHolder p = parent; p != null; p = p.parent) {
            if (p == holder) return true;
        }
        return false;
    }
}
