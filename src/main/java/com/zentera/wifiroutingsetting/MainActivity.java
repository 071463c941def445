/*
 * Puts each screen, a new fragment every time, straight into the activity's content root, so no
 * layout is inflated here; the menu resource supplies the items, three of which pick a screen
 * while the rest fall through to the fragment's own menu handling.
 */
package com.zentera.wifiroutingsetting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.zentera.wifiroutingsetting.Fragments.GateWayFragment;
import com.zentera.wifiroutingsetting.Fragments.PasswordFragment;
import com.zentera.wifiroutingsetting.Fragments.RouterListFragment;

/**
 * The start: shows one screen at a time, the gateway screen first; the options menu switches
 * screens and holds the refresh item, which the shown fragment handles.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the screen that was shown, so adding one
        // here would swap it for a fresh gateway screen.
        if (savedInstanceState == null)
            showScreen(new GateWayFragment());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.gateway_item:
                showScreen(new GateWayFragment());
                return true;
            case R.id.routers_item:
                showScreen(new RouterListFragment());
                return true;
            case R.id.password_item:
                showScreen(new PasswordFragment());
                return true;
        }
        // The refresh item goes on to the fragment shown.
        return super.onOptionsItemSelected(item);
    }

    private void showScreen(Fragment fragment) {
        // replace removes the current fragment first, and commit only schedules the change on the
        // main thread, so a screen keeps no state across switches.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
