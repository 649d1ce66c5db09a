/*
 * Drawer toggle that can defer one task until the drawer settles. runWhenIdle stores the task, and
 * the next change to the idle state runs it and then clears it.
 */
package com.dalrodor.gates.commons;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class SmoothActionBarDrawerToggle extends ActionBarDrawerToggle {

  private Runnable runnable;

  public SmoothActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout,
      Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
    super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
  }

  @Override public void onDrawerOpened(View drawerView) {
    super.onDrawerOpened(drawerView);
  }

  @Override public void onDrawerClosed(View drawerView) {
    super.onDrawerClosed(drawerView);
  }

  @Override public void onDrawerStateChanged(int newState) {
    super.onDrawerStateChanged(newState);
    // Only one task is held, so a second runWhenIdle call before idle replaces the first. Nothing
    // runs until a state change arrives, even if the drawer is already idle.
    if (runnable != null && newState == DrawerLayout.STATE_IDLE) {
      runnable.run();
      runnable = null;
    }
  }

  /**
   * Runs the given task once, the next time the drawer becomes idle.
   */
  public void runWhenIdle(Runnable runnable) {
    this.runnable = runnable;
  }

}
