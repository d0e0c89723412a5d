/*
 * Checks under Robolectric that the app's generated resource ids, manifest attributes, splash
 * theme, string and integer values, and packaged font and image resolve as expected. Each test
 * instance takes the application context and its Resources when it is built, and the tests share
 * no mutable state or call order.
 */
package com.seldarix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {
  private final Context app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void everyIdOfRResolvesToItsTypeAndName() throws Exception {
    // Walks every nested class of R by reflection and reads each field with a null receiver, since
    // the fields are static.
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        int id = field.getInt(null);
        // Style names with dots are generated as fields with underscores, so the expected name
        // reverses this: Theme_App_SplashScreen becomes Theme.App.SplashScreen.
        String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
        assertEquals(type.getSimpleName() + "/" + name, res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
      }
    }
  }

  @Test
  public void labelIconAndThemeComeFromTheManifest() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void splashThemeAndDevServerHoldTheirValues() {
    Resources.Theme splash = res.newTheme();
    splash.applyStyle(R.style.Theme_App_SplashScreen, true);
    // Positions 0, 1 and 2 in this array are the indices read below, so reordering it breaks the
    // assertions.
    TypedArray values = splash.obtainStyledAttributes(new int[] {
        android.R.attr.windowBackground, android.R.attr.colorPrimary, android.R.attr.windowSplashScreenAnimatedIcon});
    assertEquals(R.color.splashscreen_background, values.getResourceId(0, 0));
    // colorPrimary is compared as a resolved color value, not as a resource id.
    assertEquals(res.getColor(R.color.colorPrimary, null), values.getColor(1, 0));
    assertEquals(R.drawable.splashscreen_logo, values.getResourceId(2, 0));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void fontsAndIconsAreThePackagesFiles() throws Exception {
    try (InputStream font = res.openRawResource(R.raw.node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons)) {
      // Only the first four bytes are read, checking the font's header without loading the whole
      // file.
      assertArrayEquals(new byte[] {0, 1, 0, 0}, font.readNBytes(4));
    }
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    // With this flag, decodeResource fills in only the dimensions and returns no bitmap, so
    // outWidth is set without decoding pixels.
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(res, R.drawable.node_modules_reactnavigation_elements_lib_module_assets_backicon, bounds);
    assertEquals(96, bounds.outWidth);
  }
}
