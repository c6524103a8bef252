/*
 * Checks that exactly two of the app's activities, SplashActivity and Welcome, answer a launcher
 * intent, by querying the package manager that Robolectric builds from the manifest.
 */
package com.jalmeria.editor.bodyshapeeditor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    @Test
    public void launcherStartsTheSplashAndTheWelcomeScreen() {
        // The query is limited to the app's own package, so only its entries are compared.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Set<String> entries = new HashSet<>();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            entries.add(info.activityInfo.name);
        }
        Set<String> expected = new HashSet<>();
        expected.add(SplashActivity.class.getName());
        expected.add(Welcome.class.getName());
        // The names are compared as sets, so the order of the query results does not matter, but a
        // third entry would fail the test.
        assertEquals(expected, entries);
    }
}
