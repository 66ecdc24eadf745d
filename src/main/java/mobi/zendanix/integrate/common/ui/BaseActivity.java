package mobi.zendanix.integrate.common.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;

import smwl.util.ResourceUtil;

/**
 * Base of the SDK's full-screen pages. Layouts, views and strings are looked up by resource name;
 * the pairs of names below do the same job, because the pages were written against different names.
 */
public class BaseActivity extends Activity {

    /**
     * Plain Activity pages have no support action bar; this is the framework one, or null.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    protected int getLayoutId(String name) {
        return ResourceUtil.getLayoutId(this, name);
    }

    protected int getLayoutRes(String name) {
        return getLayoutId(name);
    }

    protected int getIdRes(String idName) {
        return ResourceUtil.getId(this, idName);
    }

    protected View findViewByName(String idName) {
        return findViewById(getIdRes(idName));
    }

    protected View findView(String idName) {
        return findViewByName(idName);
    }

    protected String getStringByName(String name) {
        return ResourceUtil.getString(this, name);
    }

    protected String getResString(String name) {
        return getStringByName(name);
    }
}
