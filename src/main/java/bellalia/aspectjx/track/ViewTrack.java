/*
 * Records user interactions by running advice after listener callbacks, lambda bodies shaped like
 * listeners, AdapterView item clicks, View.onKeyDown, XML onClick dispatch and two app-specific
 * click methods. Each advice picks the interacting object out of the join point and hands it to
 * TrackProcessKt, through trackSync or through track with an explicit method name. Most also pass
 * the join point to trackMethod.
 */
package bellalia.aspectjx.track;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class ViewTrack implements ITrack {

    private static final ViewTrack INSTANCE = new ViewTrack();

    /**
     * The single instance the woven join points call.
     */
    public static ViewTrack aspectOf() {
        return INSTANCE;
    }


    /**
     * Matches every method starting with "on" on these listener interfaces, such as onClick(View)
     * or onEditorAction, whose first parameter is the view taken from argument 0.
     */
    @After("execution(* (android.view.View.OnClickListener||android.view.View.OnLongClickListener||android.view.View.OnFocusChangeListener||android.view.View.OnContextClickListener||android.view.View.OnAttachStateChangeListener||android.widget.RadioGroup.OnCheckedChangeListener||android.widget.CompoundButton.OnCheckedChangeListener||android.widget.TextView.OnEditorActionListener).on**(..))")
    public void onClick(JoinPoint joinPoint){

        TrackProcessKt.trackSync(joinPoint.getArgs()[0],joinPoint);
        TrackProcessKt.trackMethod(joinPoint);
    }


    /**
     * Lambda bodies compile to synthetic methods named from "lambda", so this catches lambda click
     * listeners taking one View; "onClick" is supplied because the synthetic name does not carry
     * it.
     */
    @After("execution(* *..lambda*(android.view.View))")
    public void onLambdaClick(JoinPoint joinPoint) {

        TrackProcessKt.track(joinPoint.getArgs()[0],joinPoint,"onClick",true);

        TrackProcessKt.trackMethod(joinPoint);
    }
    /**
     * Same idea for lambdas shaped like RadioGroup and CompoundButton check listeners, both
     * recorded as "onCheckedChanged".
     */
    @After("execution(* *..lambda*(android.widget.RadioGroup, int))")
    public void onLambdaRadioGroupChecked(JoinPoint joinPoint) {
        TrackProcessKt.track(joinPoint.getArgs()[0],joinPoint,"onCheckedChanged",true);
        TrackProcessKt.trackMethod(joinPoint);
    }
    @After("execution(* *..lambda*(android.widget.CompoundButton, boolean))")
    public void onLambdaCompoundGroupChecked(JoinPoint joinPoint) {
        TrackProcessKt.track(joinPoint.getArgs()[0],joinPoint,"onCheckedChanged",true);
        TrackProcessKt.trackMethod(joinPoint);
    }

    @After("execution(* android.widget.AdapterView.OnItemClickListener.onItemClick(..))")
    public void onItemClick(JoinPoint joinPoint) {
        joinPoint.getArgs();
        // onItemClick takes (parent, view, position, id), so index 1 is the clicked item's view
        // rather than the AdapterView.
        TrackProcessKt.trackSync(joinPoint.getArgs()[1], joinPoint);
        TrackProcessKt.trackMethod(joinPoint);

    }


    //onKey
    @After("execution(* android.view.View.onKeyDown(..))")
    public void onKeyDown(JoinPoint joinPoint) {
        // Here the view is the object executing onKeyDown, so getThis is used instead of an
        // argument.
        TrackProcessKt.trackSync(joinPoint.getThis(), joinPoint);
        TrackProcessKt.trackMethod(joinPoint);
    }


    /**
     * DeclaredOnClickListener is the framework listener behind an XML android:onClick attribute;
     * unlike most advices here, this one does not call trackMethod.
     */
    @After("execution(* android.view.View.DeclaredOnClickListener.onClick(..))")
    public void resolveMethod(JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        // With no arguments nothing is tracked. The first argument is the clicked view, tracked
        // as "onClick".
        if (args == null || args.length < 1)
            return;
        String methodName = "onClick";
        TrackProcessKt.track(args[0],joinPoint, methodName, true);
    }


    @After("execution(* io.agora.openlive.ui.BaseActivity.onClick**(..))")
    public void onPerformClick(JoinPoint joinPoint){
        // Covers onClick-prefixed methods of that BaseActivity, tracking argument 0.
        TrackProcessKt.trackSync(joinPoint.getArgs()[0],joinPoint);
        TrackProcessKt.trackMethod(joinPoint);
    }

    @After("execution(* com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter.OnItemClickListener.onItemClick(..))")
    public void onItemClick1(JoinPoint joinPoint){
        // Tracks argument 0 only, without a trackMethod call.
        TrackProcessKt.trackSync(joinPoint.getArgs()[0],joinPoint);
    }




}
