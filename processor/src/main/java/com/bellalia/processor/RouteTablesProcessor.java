/*
 * Runs ARouter's RouteProcessor inside this processor, forwarding the supported annotation types,
 * the supported options and each process round to it. The only change is the ProcessingEnvironment
 * the delegate receives in init. Environment passes every service through unchanged except the
 * element utilities, which it swaps for JetifiedElements. That wrapper forwards each lookup as it
 * is, except a type lookup of the support-library fragment name, which it turns into the AndroidX
 * fragment name. Route tables the delegate writes through the Filer therefore refer to the
 * AndroidX class.
 */
package com.bellalia.processor;

import com.alibaba.android.arouter.compiler.processor.RouteProcessor;

import java.io.Writer;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.AnnotationValue;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Name;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;

/**
 * ARouter's route tables (ARouter$$Root$$/Group$$/Providers$$), written by the served arouter-compiler's
 * RouteProcessor (option AROUTER_MODULE_NAME). That processor was built on the support library: it looks
 * fragments up as android.support.v4.app.Fragment, which an AndroidX app doesn't have; here that name is
 * answered with androidx.fragment.app.Fragment, as the Android build's jetifier rewrites it.
 */
public class RouteTablesProcessor extends AbstractProcessor {

    /**
     * Compared with contentEquals against the exact name asked for. Any other name, including
     * other support-library classes, passes through unchanged.
     */
    private static final String SUPPORT_FRAGMENT = "android.support.v4.app.Fragment";
    private static final String ANDROIDX_FRAGMENT = "androidx.fragment.app.Fragment";

    /**
     * Created with this processor but unusable until init hands it an environment. The processing
     * contract calls init before any round, so the delegate is ready by the time process is
     * forwarded.
     */
    private final RouteProcessor routes = new RouteProcessor();

    @Override
    public synchronized void init(ProcessingEnvironment env) {
        // super.init comes first so this processor's own processingEnv is set. The delegate then
        // gets the wrapper rather than env.
        super.init(env);
        routes.init(new Environment(env));
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        // Taken from the delegate, so the compiler offers this processor exactly the annotations
        // and -A options the delegate handles, such as its module-name option.
        return routes.getSupportedAnnotationTypes();
    }

    @Override
    public Set<String> getSupportedOptions() {
        return routes.getSupportedOptions();
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        // Answered here rather than forwarded, so the source version the delegate declares plays
        // no part.
        return SourceVersion.latestSupported();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // The delegate's answer also decides whether these annotations are claimed from other
        // processors.
        return routes.process(annotations, roundEnv);
    }

    /**
     * Pass-through environment whose only difference is getElementUtils. Messager and Filer are
     * the compiler's own, so the delegate's diagnostics and generated files reach the real build.
     */
    private static final class Environment implements ProcessingEnvironment {
        private final ProcessingEnvironment env;
        private final Elements elements;

        Environment(ProcessingEnvironment env) {
            this.env = env;
            // Wrapped once here, so every getElementUtils call returns the same instance.
            this.elements = new JetifiedElements(env.getElementUtils());
        }

        @Override
        public Map<String, String> getOptions() {
            return env.getOptions();
        }

        @Override
        public Messager getMessager() {
            return env.getMessager();
        }

        @Override
        public Filer getFiler() {
            return env.getFiler();
        }

        @Override
        public Elements getElementUtils() {
            // This is the only method not forwarded to env.
            return elements;
        }

        @Override
        public Types getTypeUtils() {
            return env.getTypeUtils();
        }

        @Override
        public SourceVersion getSourceVersion() {
            return env.getSourceVersion();
        }

        @Override
        public Locale getLocale() {
            return env.getLocale();
        }
    }

    /**
     * An Elements implementation that forwards every call to the compiler's own, with
     * getTypeElement as the one exception.
     */
    private static final class JetifiedElements implements Elements {
        private final Elements elements;

        JetifiedElements(Elements elements) {
            this.elements = elements;
        }

        @Override
        public TypeElement getTypeElement(CharSequence name) {
            // For example, a lookup of "android.support.v4.app.Fragment" becomes a lookup of
            // "androidx.fragment.app.Fragment". Under the Elements contract, that returns null if
            // the AndroidX class is not on the compile classpath either.
            return elements.getTypeElement(SUPPORT_FRAGMENT.contentEquals(name) ? ANDROIDX_FRAGMENT : name);
        }

        @Override
        public PackageElement getPackageElement(CharSequence name) {
            return elements.getPackageElement(name);
        }

        @Override
        public Map<? extends ExecutableElement, ? extends AnnotationValue> getElementValuesWithDefaults(AnnotationMirror a) {
            return elements.getElementValuesWithDefaults(a);
        }

        @Override
        public String getDocComment(Element e) {
            return elements.getDocComment(e);
        }

        @Override
        public boolean isDeprecated(Element e) {
            return elements.isDeprecated(e);
        }

        @Override
        public Name getBinaryName(TypeElement type) {
            return elements.getBinaryName(type);
        }

        @Override
        public PackageElement getPackageOf(Element type) {
            return elements.getPackageOf(type);
        }

        @Override
        public List<? extends Element> getAllMembers(TypeElement type) {
            return elements.getAllMembers(type);
        }

        @Override
        public List<? extends AnnotationMirror> getAllAnnotationMirrors(Element e) {
            return elements.getAllAnnotationMirrors(e);
        }

        @Override
        public boolean hides(Element hider, Element hidden) {
            return elements.hides(hider, hidden);
        }

        @Override
        public boolean overrides(ExecutableElement overrider, ExecutableElement overridden, TypeElement type) {
            return elements.overrides(overrider, overridden, type);
        }

        @Override
        public String getConstantExpression(Object value) {
            return elements.getConstantExpression(value);
        }

        @Override
        public void printElements(Writer w, Element... es) {
            elements.printElements(w, es);
        }

        @Override
        public Name getName(CharSequence cs) {
            return elements.getName(cs);
        }

        @Override
        public boolean isFunctionalInterface(TypeElement type) {
            return elements.isFunctionalInterface(type);
        }
    }
}
