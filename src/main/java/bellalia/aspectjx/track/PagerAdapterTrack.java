/*
 * Before a PagerAdapter sets its primary item, copies the adapter's page title into the shown
 * fragment's "title" argument. This happens when the container is a ViewPager and the adapter is a
 * FragmentPagerAdapter or FragmentStatePagerAdapter. The title is written only if the fragment has
 * none yet, creating an arguments Bundle when needed. Exceptions are printed and swallowed so the
 * adapter's own call still runs.
 */
package bellalia.aspectjx.track;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class PagerAdapterTrack implements ITrack{

    public static final String pagePkg = "(androidx.viewpager.widget.PagerAdapter)";
    /**
     * The fixed (ViewGroup, int, Object) signature makes the arguments container, position and the
     * page object.
     */
    @Before("execution(* " + pagePkg + ".setPrimaryItem(android.view.ViewGroup, int, java.lang.Object))")
    public void setPrimaryItem(JoinPoint joinPoint)  {
        try {
            // getThis is the adapter whose setPrimaryItem is executing.
            Object aThis = joinPoint.getThis();
            Object arg1 = joinPoint.getArgs()[0];
            if (arg1 instanceof ViewPager) {
                ViewPager viewPager = (ViewPager) arg1;
                // The title is looked up at the pager's current item, not at the position
                // argument.
                int position = viewPager.getCurrentItem();
                CharSequence pageTitle = "";
                // With any other adapter type this stays null and nothing is written.
                Fragment fragment = null;
                //有关异常N多个  ---进行捕获了
                if (aThis instanceof FragmentPagerAdapter) {
                    FragmentPagerAdapter pagerAdapter = (FragmentPagerAdapter) aThis;
                    pageTitle = pagerAdapter.getPageTitle(position);
                    // The fragment is the object passed as the third argument.
                    Fragment fragment1 = (Fragment) joinPoint.getArgs()[2];
                    fragment = fragment1;
                } else if (aThis instanceof FragmentStatePagerAdapter) {
                    FragmentStatePagerAdapter pagerAdapter = (FragmentStatePagerAdapter) aThis;
                    pageTitle = pagerAdapter.getPageTitle(position);
                    // A non-Fragment object throws ClassCastException here, which the outer catch
                    // absorbs.
                    Fragment fragment1 = (Fragment) joinPoint.getArgs()[2];
                    fragment = fragment1;
                }
                // PagerAdapter's getPageTitle returns null unless overridden, and then nothing is
                // written.
                if (pageTitle != null) {
                    if (fragment !=null) {
                        Bundle arguments = fragment.getArguments();// TODO: 同一个fragment 可是不同的title这个时候怎么搞
                        if (arguments == null) {
                            // A fragment with no arguments gets a fresh Bundle holding only the
                            // title.
                            Bundle bundle = new Bundle();
                            bundle.putString("title", pageTitle.toString());
                            fragment.setArguments(bundle);
                        } else {
                            String pageTitle1 = arguments.getString("title");
                            // An existing non-empty title is kept: a fragment first shown as "A"
                            // and later under "B" keeps "A".
                            if (TextUtils.isEmpty(pageTitle1)) {
                                arguments.putString("title", pageTitle.toString());
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            // This is before-advice, so without this catch an exception would escape before the
            // adapter's setPrimaryItem body runs.
            e.printStackTrace();
        }
    }
}
