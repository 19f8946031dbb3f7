/*
 * Shows a tree of ReflectHolder rows as a flat RecyclerView list. The list passed in is the list
 * displayed, and toggle edits it in place: it inserts a row's children right after the row, or
 * removes every row below it in the tree. Each row's indent comes from its depth. Its mark comes
 * from whether its value can be opened and from its expanded flag. Children are read by reflection
 * when a row is opened, so reopening a row shows current values.
 */
package bellalia.aspectjx.debug;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.dclog.R;

import bellalia.aspectjx.utils.ReflectUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Watch list of an object's fields: a tap on a row opens its value's fields (or elements) below
 * it, a second tap closes them.
 */
public class TrackDebugReflect extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * This adapter edits the list in place, so the caller's list changes too. Rows must stay in
     * tree order, with each row's descendants directly after it, for collapsing to work.
     */
    private final List<ReflectHolder> holders;

    public TrackDebugReflect(Context context, List<ReflectHolder> holders) {
        this.context = context;
        this.holders = holders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(12f);
        textView.setBackgroundResource(R.drawable.bg_rectangle);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ReflectHolder item = holders.get(position);
        TextView textView = (TextView) holder.itemView;
        // Indent is 10 px plus 30 per level. For example, a row two levels down gets 10 + 2 * 30 =
        // 70.
        int pad = 10 + item.depth() * 30;
        textView.setPadding(pad, 10, 10, 10);
        // Rows that cannot be opened get two spaces, so their names line up with rows marked + or
        // -.
        String mark = hasChildren(item) ? (item.expanded ? "- " : "+ ") : "  ";
        textView.setText(mark + item.name + " (" + item.type.getSimpleName() + ") = " + valueText(item.value));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return holders.size();
    }

    private void toggle(ReflectHolder item) {
        // ReflectHolder keeps Object's equals, so this finds this exact row. A row no longer in
        // the list is ignored.
        int index = holders.indexOf(item);
        if (index < 0 || !hasChildren(item)) return;
        if (item.expanded) {
            // Scans forward while rows descend from item, since isUnder walks the whole parent
            // chain. Opened grandchildren are removed along with the children.
            int end = index + 1;
            while (end < holders.size() && holders.get(end).isUnder(item)) end++;
            holders.subList(index + 1, end).clear();
        } else {
            // Only direct children are inserted, each of them new and closed.
            holders.addAll(index + 1, children(item));
        }
        item.expanded = !item.expanded;
        // The whole list is rebound, because rows both shift position and change their marks.
        notifyDataSetChanged();
    }

    /**
     * A value can be opened unless it is null, a CharSequence, a Number, a Boolean, a Character or
     * an enum. An empty array or collection still counts and opens to no rows.
     */
    private static boolean hasChildren(ReflectHolder item) {
        Object value = item.value;
        if (value == null) return false;
        Class<?> type = value.getClass();
        return !(type.isPrimitive() || value instanceof CharSequence || value instanceof Number
                || value instanceof Boolean || value instanceof Character || type.isEnum());
    }

    private static List<ReflectHolder> children(ReflectHolder item) {
        List<ReflectHolder> list = new ArrayList<>();
        Object value = item.value;
        // Arrays are listed by index. The component type is used for null elements, so a null
        // entry of a String[] shows as String.
        if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(child("[" + i + "]", Array.get(value, i), value.getClass().getComponentType(), item));
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object o : (Collection<?>) value) {
                // Collections are numbered in iteration order, which for an unordered set is
                // whatever order the set yields.
                list.add(child("[" + i++ + "]", o, Object.class, item));
            }
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Map keys become row names through String.valueOf, so a null key shows as "null".
                list.add(child(String.valueOf(entry.getKey()), entry.getValue(), Object.class, item));
            }
        } else {
            // Lists the instance fields of the class and of every superclass below Object. Unlike
            // child, the row keeps the field's declared type, and an unreadable value shows as
            // null.
            for (Field field : ReflectUtils.getDeclaredField(value.getClass())) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                list.add(new ReflectHolder(field.getName(), field.getType(), ReflectUtils.getDeclaredFieldValue(field, value), item));
            }
        }
        return list;
    }

    private static ReflectHolder child(String name, Object value, Class<?> declared, ReflectHolder parent) {
        // Uses the runtime class when the value is non-null, so the label shows the actual type.
        // The declared type is used only for nulls.
        return new ReflectHolder(name, value != null ? value.getClass() : declared, value, parent);
    }

    private static String valueText(Object value) {
        String text;
        // toString of an arbitrary object can throw, so the exception's text is shown in its
        // place.
        try {
            text = String.valueOf(value);
        } catch (Exception e) {
            text = e.toString();
        }
        // Text longer than 100 characters is cut to its first 100, followed by an ellipsis.
        return text.length() > 100 ? text.substring(0, 100) + "…" : text;
    }
}
