/** Stand-in for the host app's main activity (host program), Robolectric-driven; not part of the plug-in. */
package host;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.common.map.MapView;
import com.didi.onecar.base.AbsNormalFragment;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.FragmentNavigation;
import com.didi.sdk.home.model.BusinessInfo;

/**
 * The host's home container for the bike business (id 309): the shared map under a page container,
 * and a BusinessContext whose FragmentNavigation switches the container's page by the Fragment class
 * an Intent names, handing the page this BusinessContext.
 */
public class HostActivity extends FragmentActivity {
    public static final String BUSINESS_ID = "309";

    private BusinessContext businessContext;
    private FragmentNavigation navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        MapView mapView = new MapView(this);
        FrameLayout pages = new FrameLayout(this);
        pages.setId(View.generateViewId());
        root.addView(mapView);
        root.addView(pages);
        setContentView(root);
        navigation = new FragmentNavigation(this, pages.getId());
        businessContext = new BusinessContext(this, navigation, mapView.getMap(), new BusinessInfo(BUSINESS_ID));
    }

    public BusinessContext getBusinessContext() {
        return businessContext;
    }

    public FragmentNavigation getNavigation() {
        return navigation;
    }

    /** Opens the page as the host does (an Intent naming its class, through the navigation) and returns it. */
    public Fragment openPage(Class<? extends Fragment> page, Bundle args) {
        Intent intent = new Intent().setClassName(this, page.getName());
        if (args != null) {
            intent.putExtras(args);
        }
        navigation.transition(businessContext, intent);
        getSupportFragmentManager().executePendingTransactions();
        return getCurrentPage();
    }

    /** The back key goes to the page on top first; unhandled, the navigation pops a page, or the default back runs. */
    @Override
    public void onBackPressed() {
        Fragment page = getCurrentPage();
        if (page instanceof AbsNormalFragment && ((AbsNormalFragment) page).onBackPressed()) {
            return;
        }
        if (navigation.getPages().size() > 1) {
            navigation.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /** The page on top of the navigation, or null. */
    public Fragment getCurrentPage() {
        return navigation.getCurrentPage();
    }
}
