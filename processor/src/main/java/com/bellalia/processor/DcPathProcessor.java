package com.bellalia.processor;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.AnnotationValue;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.tools.Diagnostic;

/**
 * Writes the route proxies. For each class holding {@code @DcPath} / {@code @DcServices} String
 * constants it writes {@code <package>.proxy.<Class>} with one nested class per constant, named as
 * the constant. The route of a constant is "/" + group + value, where group is the constant's
 * name lower-cased followed by the name's hashCode, '-' written '_'.
 * <ul>
 * <li>{@code @DcPath}: {@code create()} / {@code with(bundle | intent | activity)}, a setter and
 * getter per declared key, {@code build()} (the ARouter postcard), {@code start(context)} and
 * {@code startForResult(activity, requestCode)}.</li>
 * <li>{@code @DcServices}: a static {@code navigation()} returning the service as its target type.</li>
 * </ul>
 */
@SupportedAnnotationTypes({DcPathProcessor.DC_PATH, DcPathProcessor.DC_SERVICES})
public class DcPathProcessor extends AbstractProcessor {

    static final String DC_PATH = "com.bellalia.annotation.DcPath";
    static final String DC_SERVICES = "com.bellalia.annotation.DcServices";

    private static final String BUNDLE = "android.os.Bundle";

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        Map<TypeElement, List<VariableElement>> holders = new LinkedHashMap<>();
        for (TypeElement annotation : annotations) {
            for (Element element : roundEnv.getElementsAnnotatedWith(annotation)) {
                if (element.getKind() != ElementKind.FIELD) {
                    continue;
                }
                TypeElement holder = (TypeElement) element.getEnclosingElement();
                List<VariableElement> fields = holders.computeIfAbsent(holder, k -> new ArrayList<>());
                if (!fields.contains(element)) {
                    fields.add((VariableElement) element);
                }
            }
        }
        for (Map.Entry<TypeElement, List<VariableElement>> entry : holders.entrySet()) {
            TypeElement holder = entry.getKey();
            // keep the order of declaration
            List<VariableElement> fields = new ArrayList<>();
            for (Element member : holder.getEnclosedElements()) {
                if (entry.getValue().contains(member)) {
                    fields.add((VariableElement) member);
                }
            }
            write(holder, fields);
        }
        return true;
    }

    private void write(TypeElement holder, List<VariableElement> fields) {
        PackageElement pkg = processingEnv.getElementUtils().getPackageOf(holder);
        String proxyPackage = (pkg.isUnnamed() ? "" : pkg.getQualifiedName() + ".") + "proxy";
        String name = holder.getSimpleName().toString();
        StringBuilder out = new StringBuilder();
        out.append("// Written by ").append(getClass().getName()).append(" from ")
                .append(holder.getQualifiedName()).append("; do not edit.\n");
        out.append("package ").append(proxyPackage).append(";\n\n");
        out.append("public final class ").append(name).append(" {\n\n");
        out.append("    private ").append(name).append("() {\n    }\n");
        for (VariableElement field : fields) {
            Object value = field.getConstantValue();
            if (!(value instanceof String)) {
                processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                        "a route constant must be a String constant", field);
                continue;
            }
            String fieldName = field.getSimpleName().toString();
            String route = "/" + group(fieldName) + value;
            AnnotationMirror services = mirror(field, DC_SERVICES);
            if (services != null) {
                writeService(out, fieldName, route, services);
            } else {
                writePath(out, fieldName, route, mirror(field, DC_PATH));
            }
        }
        out.append("}\n");
        String file = proxyPackage + "." + name;
        try (Writer writer = processingEnv.getFiler().createSourceFile(file, holder).openWriter()) {
            writer.write(out.toString());
        } catch (IOException e) {
            processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "cannot write " + file + ": " + e, holder);
        }
    }

    /** The ARouter group of a route constant. */
    static String group(String fieldName) {
        return (fieldName.toLowerCase(Locale.ROOT) + fieldName.hashCode()).replace('-', '_');
    }

    private void writeService(StringBuilder out, String cls, String route, AnnotationMirror services) {
        TypeMirror type = (TypeMirror) value(services, "targetType").getValue();
        if (type.getKind() == TypeKind.ERROR) {
            processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "targetType of " + cls + " is not found");
        }
        String target = type.toString();
        out.append("\n    /** Service at {@code ").append(route).append("}. */\n");
        out.append("    public static final class ").append(cls).append(" {\n\n");
        out.append("        private static final String PATH = \"").append(route).append("\";\n\n");
        out.append("        private ").append(cls).append("() {\n        }\n\n");
        out.append("        public static ").append(target).append(" navigation() {\n");
        out.append("            return (").append(target)
                .append(") com.bellalia.router.DcRouter.build(PATH).navigation();\n        }\n    }\n");
    }

    private void writePath(StringBuilder out, String cls, String route, AnnotationMirror path) {
        out.append("\n    /** Route {@code ").append(route).append("}. */\n");
        out.append("    public static final class ").append(cls).append(" {\n\n");
        out.append("        private static final String PATH = \"").append(route).append("\";\n\n");
        out.append("        private final ").append(BUNDLE).append(" bundle;\n\n");
        out.append("        private ").append(cls).append("(").append(BUNDLE).append(" bundle) {\n");
        out.append("            this.bundle = bundle;\n        }\n\n");
        out.append("        public static ").append(cls).append(" create() {\n");
        out.append("            return new ").append(cls).append("(new ").append(BUNDLE).append("());\n        }\n\n");
        out.append("        /** Reads (and writes) the extras of the given bundle, e.g. an opened screen's intent extras. */\n");
        out.append("        public static ").append(cls).append(" with(").append(BUNDLE).append(" bundle) {\n");
        out.append("            return new ").append(cls).append("(bundle != null ? bundle : new ").append(BUNDLE)
                .append("());\n        }\n\n");
        out.append("        public static ").append(cls).append(" with(android.content.Intent intent) {\n");
        out.append("            return with(intent != null ? intent.getExtras() : null);\n        }\n\n");
        out.append("        /** The extras the activity was opened with. */\n");
        out.append("        public static ").append(cls).append(" with(android.app.Activity activity) {\n");
        out.append("            return with(activity.getIntent());\n        }\n");
        @SuppressWarnings("unchecked")
        List<? extends AnnotationValue> keys = (List<? extends AnnotationValue>) value(path, "params").getValue();
        for (AnnotationValue k : keys) {
            AnnotationMirror key = (AnnotationMirror) k.getValue();
            String name = (String) value(key, "key").getValue();
            String type = ((VariableElement) value(key, "type").getValue()).getSimpleName().toString();
            writeKey(out, cls, name, type);
        }
        out.append("\n        public com.alibaba.android.arouter.facade.Postcard build() {\n");
        out.append("            return com.bellalia.router.DcRouter.build(PATH).with(bundle);\n        }\n\n");
        out.append("        /** Opens the route; returns what ARouter returns (the instance for a fragment route). */\n");
        out.append("        public Object start(android.content.Context context) {\n");
        out.append("            return build().navigation(context);\n        }\n\n");
        out.append("        public void startForResult(android.app.Activity activity, int requestCode) {\n");
        out.append("            build().navigation(activity, requestCode);\n        }\n    }\n");
    }

    private void writeKey(StringBuilder out, String cls, String key, String type) {
        String javaType;
        String put;
        String get;
        switch (type) {
            case "INT":
                javaType = "int";
                put = "putInt";
                get = "bundle.getInt";
                break;
            case "BOOLEAN":
                javaType = "boolean";
                put = "putBoolean";
                get = "bundle.getBoolean";
                break;
            case "LONG":
                javaType = "long";
                put = "putLong";
                get = "bundle.getLong";
                break;
            case "PARCELABLE":
                javaType = "android.os.Parcelable";
                put = "putParcelable";
                get = "(T) bundle.getParcelable";
                break;
            case "Serializable":
                javaType = "java.io.Serializable";
                put = "putSerializable";
                get = "(T) bundle.getSerializable";
                break;
            default:
                javaType = "String";
                put = "putString";
                get = "bundle.getString";
                break;
        }
        String accessor = accessor(key);
        String literal = "\"" + key.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        out.append("\n        public ").append(cls).append(" set").append(accessor).append("(").append(javaType)
                .append(" value) {\n");
        out.append("            bundle.").append(put).append("(").append(literal).append(", value);\n");
        out.append("            return this;\n        }\n\n");
        if (get.startsWith("(T)")) {
            // the caller's declared type picks the value's class
            out.append("        @SuppressWarnings(\"unchecked\")\n");
            out.append("        public <T extends ").append(javaType).append("> T get").append(accessor).append("() {\n");
        } else {
            out.append("        public ").append(javaType).append(" get").append(accessor).append("() {\n");
        }
        out.append("            return ").append(get).append("(").append(literal).append(");\n        }\n");
    }

    /** The key as it stands in setX / getX: first letter upper-cased, other non-identifier characters '_'. */
    private static String accessor(String key) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            b.append(Character.isJavaIdentifierPart(c) ? c : '_');
        }
        if (b.length() > 0) {
            b.setCharAt(0, Character.toUpperCase(b.charAt(0)));
        }
        return b.toString();
    }

    private static AnnotationMirror mirror(Element element, String type) {
        for (AnnotationMirror m : element.getAnnotationMirrors()) {
            TypeElement t = (TypeElement) m.getAnnotationType().asElement();
            if (t.getQualifiedName().contentEquals(type)) {
                return m;
            }
        }
        return null;
    }

    private AnnotationValue value(AnnotationMirror mirror, String name) {
        Map<? extends ExecutableElement, ? extends AnnotationValue> values =
                processingEnv.getElementUtils().getElementValuesWithDefaults(mirror);
        for (Map.Entry<? extends ExecutableElement, ? extends AnnotationValue> e : values.entrySet()) {
            if (e.getKey().getSimpleName().contentEquals(name)) {
                return e.getValue();
            }
        }
        throw new IllegalStateException(mirror + " has no " + name);
    }
}
