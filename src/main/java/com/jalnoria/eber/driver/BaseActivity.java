/*
 * Shared base of the screens. onCreate fetches the preference helper and the TripFareHelper
 * instance and passes this activity to the helper through setContext. A subclass must call
 * setContentView and then initViews before any toolbar, progress or refresh method, because those
 * methods use views that initViews alone binds. The RefreshListener and LoadingListener callbacks
 * map directly to showing or hiding the two progress bars. Taps reach subclasses through
 * View.OnClickListener.
 */
package com.jalnoria.eber.driver;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalnoria.eber.driver.interfaces.LoadingListener;
import com.jalnoria.eber.driver.interfaces.RefreshListener;
import com.jalnoria.eber.driver.parse.TripFareHelper;
import com.jalnoria.eber.driver.utils.PreferenceHelper;
import com.tescom.ettad.R;

/**
 * Base of the app's screens: the toolbar with its title, icon and back navigation, the progress
 * and refresh indicators, and the shared preferences and helpers.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        RefreshListener, LoadingListener {
    /**
     * Public so subclasses and their anonymous callbacks can read the user id and token from it.
     */
    public PreferenceHelper preferenceHelper;
    /**
     * Set in onCreate; subclasses use it to screen responses and, through priceFormat, to format
     * amounts.
     */
    public TripFareHelper appUtils;
    private Toolbar toolbar;
    private ImageView toolbarIcon;
    private ProgressBar progressBar, refreshBar;
    private RefreshListener refreshListener;
    private LoadingListener loadingListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = PreferenceHelper.getInstance(this);
        appUtils = TripFareHelper.getInstance();
        appUtils.setContext(this);
    }

    public void onRetryClicked() {
        retry();
    }

    public void onReloadClicked() {
        reload();
    }

    /**
     * Returns false here, so initViews gives every screen a back arrow unless a subclass overrides
     * this.
     */
    protected boolean isDrawerEnabled() {
        return false;
    }

    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            showRefresh();
        } else {
            hideRefresh();
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    /**
     * Binds the toolbar of the screen's layout; without a drawer its navigation goes back.
     */
    protected void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbarIcon = findViewById(R.id.ivToolbarIcon);
        progressBar = findViewById(R.id.pbLoading);
        refreshBar = findViewById(R.id.pbRefresh);
        if (!isDrawerEnabled()) {
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            // The arrow goes through onBackClicked to onBackPressed, so overriding onBackClicked
            // changes the toolbar's back action alone.
            toolbar.setNavigationOnClickListener(v -> onBackClicked());
        }
    }

    protected void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    protected void setToolbarIcon(Drawable drawable, View.OnClickListener listener) {
        // Also makes the icon visible, and nothing in this class hides it again.
        toolbarIcon.setImageDrawable(drawable);
        toolbarIcon.setOnClickListener(listener);
        toolbarIcon.setVisibility(View.VISIBLE);
    }

    protected void hideKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void showRefresh() {
        refreshBar.setVisibility(View.VISIBLE);
    }

    protected void hideRefresh() {
        // GONE rather than INVISIBLE, so the hidden bar also gives up its layout space.
        refreshBar.setVisibility(View.GONE);
    }

    protected void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    protected void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Two overloads of one name; each keeps a single listener and replaces any listener set
     * earlier.
     */
    protected void addListener(RefreshListener listener) {
        refreshListener = listener;
    }

    protected void addListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * Runs the screen again from its start, repeating every request it makes when created.
     */
    protected void retry() {
        // recreate keeps the task entry and hands the saved instance state to the new instance.
        recreate();
    }

    /**
     * Replaces the screen with a new one started by the same intent.
     */
    protected void reload() {
        // finish runs first and both transitions are zero, so the swap shows no animation; the new
        // instance receives the same intent and its extras.
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
    }
}
