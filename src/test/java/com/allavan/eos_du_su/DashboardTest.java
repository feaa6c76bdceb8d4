/*
 * Walks the depot user's dashboard in a single test: the two tabs, and how the action bar's title
 * and add icon follow the chosen tab; the add menu's two entries and the intents they start; and
 * logout. Each step relies on the state the previous step left, for example the popup menu
 * reopened from the same add icon.
 */
package com.allavan.eos_du_su;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.shared_preference.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void depotUserDashboard() {
        EstimateTabactivity dashboard = AppDriver.launch(AppDriver.login(AppDriver.DU, AppDriver.DU_PASSWORD));
        View bar = dashboard.getActionBar().getCustomView();
        TextView title = bar.findViewById(R.id.customActionbar_title);
        ImageView add = bar.findViewById(R.id.add_estimateicon);
        // The depot user gets two tabs, with estimates in work shown first.
        assertEquals(2, dashboard.getTabHost().getTabWidget().getTabCount());
        assertTrue(dashboard.getLocalActivityManager().getCurrentActivity() instanceof EstimateInwork);
        assertEquals("Estimates in Work", title.getText().toString());
        assertEquals(View.VISIBLE, add.getVisibility());
        dashboard.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
        assertTrue(dashboard.getLocalActivityManager().getCurrentActivity() instanceof ActionableItems);
        assertEquals("Actionable Items", title.getText().toString());
        // The add icon is hidden on the actionable tab and shown again when the first tab returns.
        assertEquals(View.INVISIBLE, add.getVisibility());
        dashboard.getTabHost().getTabWidget().getChildTabViewAt(0).performClick();
        assertEquals("Estimates in Work", title.getText().toString());
        assertEquals(View.VISIBLE, add.getVisibility());

        add.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(menu).isShowing());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_add_edit_container));
        Intent photos = AppDriver.nextStarted();
        assertEquals(AddContainer.class.getName(), photos.getComponent().getClassName());
        // Opened from the dashboard, the photo screen gets "NONE" for both EQUIPMENT_CODE and
        // SECTION.
        assertEquals("NONE", photos.getStringExtra("EQUIPMENT_CODE"));
        assertEquals("NONE", photos.getStringExtra("SECTION"));

        add.performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_add_estimates));
        AddNewEstimateTab estimate = AppDriver.launch(AppDriver.nextStarted());
        // A new estimate starts with EST_ID "0", and its second tab is disabled.
        assertEquals("0", SharedPref.readString("EST_ID"));
        assertFalse(estimate.getTabHost().getTabWidget().getChildTabViewAt(1).isEnabled());

        Button logout = bar.findViewById(R.id.customActionbar_back_btn);
        assertEquals("Logout", logout.getText().toString().trim());
        // Logout must start the login screen, clear USER_ID to an empty string and finish the
        // dashboard.
        logout.performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertEquals("", SharedPref.readString("USER_ID"));
        assertTrue(dashboard.isFinishing());
    }
}
