/*
 * Builds a flat list of debug shortcuts from the class names in the intent. For each class, load()
 * goes over its declared methods in whatever order reflection reports them. Each static method
 * marked @Group is invoked with a fresh GroupItem, which it fills with labels and targets.
 * onCreate flattens all groups into labels and mIntents in the same order, so list position i
 * opens mIntents entry i. A tap starts an Intent or navigates a Postcard, and a runtime error
 * becomes a toast instead of a crash.
 */
package com.bellalia.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.common.utils.ToastUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of debug shortcuts. The classes named in the extra "models" supply them: each of their
 * static methods marked @Group gets a GroupItem and adds entries to it.
 */
public class DeveloperActivity extends Activity {

    public static final String EXTRA_MODELS = "models";

    /** Marks a static method (GroupItem) that adds shortcuts; name is the group's title. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Group {
        /**
         * An empty value means the group's entries are listed without a title prefix.
         */
        String value() default "";
    }

    /** Collects the shortcuts of one group. */
    public static class GroupItem {
        final String title;
        /**
         * Each addItem appends to both names and intents, so index i in one list matches index i
         * in the other.
         */
        final List<String> names = new ArrayList<>();
        /** An Intent to start or a Postcard to navigate, one per name. */
        final List<Object> intents = new ArrayList<>();
        private final Activity activity;

        GroupItem(Activity activity, String title) {
            this.activity = activity;
            this.title = title;
        }

        /**
         * Builds an explicit Intent for target from the host activity, and copies the extras of
         * the given Intent when one is passed.
         */
        public void addItem(String name, Class<?> target, Intent extras) {
            Intent intent = new Intent(activity, target);
            if (extras != null) intent.putExtras(extras);
            addItem(name, intent);
        }

        public void addItem(String name, Intent intent) {
            names.add(name);
            intents.add(intent);
        }

        /** The route is looked up when the entry is tapped. */
        public void addItem(String name, Postcard postcard) {
            names.add(name);
            intents.add(postcard);
        }
    }

    /**
     * Targets for the list rows, filled in the same order as the labels handed to the adapter.
     */
    private final List<Object> mIntents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> labels = new ArrayList<>();
        String[] models = getIntent().getStringArrayExtra(EXTRA_MODELS);
        if (models != null) {
            for (String model : models) {
                for (GroupItem group : load(model)) {
                    for (int i = 0; i < group.names.size(); i++) {
                        // For example, a group titled "Net" with an item "Reset" shows "Net /
                        // Reset", while an untitled group shows just "Reset".
                        labels.add(group.title.isEmpty() ? group.names.get(i) : group.title + " / " + group.names.get(i));
                        mIntents.add(group.intents.get(i));
                    }
                }
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Object target = mIntents.get(position);
                    if (target instanceof Postcard) {
                        ((Postcard) target).navigation(DeveloperActivity.this);
                    } else {
                        startActivity((Intent) target);
                    }
                } catch (RuntimeException e) {
                    ToastUtil.showToast(DeveloperActivity.this, String.valueOf(e.getMessage()));
                }
            }
        });
        setContentView(list);
    }

    private List<GroupItem> load(String className) {
        List<GroupItem> groups = new ArrayList<>();
        try {
            for (Method m : Class.forName(className).getDeclaredMethods()) {
                Group g = m.getAnnotation(Group.class);
                // Methods without @Group are skipped, and so are instance methods, because invoke
                // is called with no receiver.
                if (g == null || !Modifier.isStatic(m.getModifiers())) continue;
                GroupItem item = new GroupItem(this, g.value());
                // setAccessible lets private group methods run too. Each one must take exactly one
                // GroupItem argument, or invoke throws.
                m.setAccessible(true);
                m.invoke(null, item);
                groups.add(item);
            }
        } catch (Exception e) {
            ToastUtil.showToast(this, className + ": " + e);
        }
        return groups;
    }
}
