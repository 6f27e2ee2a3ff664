package com.dorrobex.A6971778607788.applcation;

import android.app.Application;
import android.content.Context;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.javabean.UserBean;
import com.dorrobex.A6971778607788.service.LocationService;
import com.dorrobex.A6971778607788.utils.DBHelper;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * The application: keeps the screen width and gives access to the stored user.
 */
public class RDApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static RDApplication instance;

    /** Screen width in px, set in onCreate. */
    public static int width;

    /** WeChat's latest answer, handed over by WXEntryActivity; null after logout. */
    private BaseResp resp;

    /** The app's Baidu location client, for the screens that need a position (NearByActivity). */
    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Physical pixels of the current orientation at start; not updated on rotation.
        width = getResources().getDisplayMetrics().widthPixels;
        // Made once here and shared by every screen through the application.
        locationService = new LocationService(getApplicationContext());
    }

    public static RDApplication getInstance() {
        return instance;
    }

    /**
     * The logged-in user as stored in the user database (DBHelper), or null when none is stored.
     */
    public static UserBean getUserInfo(Context context) {
        // The application context is passed, so the activity given as context is not what reaches
        // DBHelper.
        return DBHelper.getCurrentUser(context.getApplicationContext());
    }

    public String getUserName() {
        UserBean user = getUserInfo(this);
        // Null when no user is stored.
        return user == null ? null : user.getUsername();
    }

    public BaseResp getResp() {
        return resp;
    }

    public void setResp(BaseResp resp) {
        this.resp = resp;
    }

    /**
     * Both entry points set the same labels; the list and grid differ only in their type.
     */
    public static void initIndicator(PullToRefreshListView listView) {
        initLabels(listView);
    }

    public static void initGirdIndicator(PullToRefreshGridView gridView) {
        initLabels(gridView);
    }

    // Pull-down labels on the start layout, pull-up labels on the end layout.
    private static void initLabels(PullToRefreshBase<?> view) {
        Context context = view.getContext();
        // (true, false) is the pull-down header only; (false, true) below is the pull-up footer
        // only.
        ILoadingLayout start = view.getLoadingLayoutProxy(true, false);
        start.setPullLabel(context.getString(R.string.ptr_down_pull_label));
        start.setRefreshingLabel(context.getString(R.string.ptr_down_refreshing_label));
        start.setReleaseLabel(context.getString(R.string.ptr_down_release_label));
        ILoadingLayout end = view.getLoadingLayoutProxy(false, true);
        end.setPullLabel(context.getString(R.string.ptr_up_pull_label));
        end.setRefreshingLabel(context.getString(R.string.ptr_up_refreshing_label));
        end.setReleaseLabel(context.getString(R.string.ptr_up_release_label));
    }
}
