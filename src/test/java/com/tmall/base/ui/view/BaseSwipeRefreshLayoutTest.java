/*
 * Checks BaseSwipeRefreshLayout: progress start and end offsets taken from the progress_offset and
 * progress_distance attributes, the offsets used without those attributes, the four-colour spinner
 * scheme read by reflection, and the wrappers for the refreshing state and the refresh listener.
 */
package com.tmall.base.ui.view;

import static org.junit.Assert.*;

import android.app.Application;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.tmall.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseSwipeRefreshLayoutTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads a private field declared on the given class, which may be a superclass of the owner's
     * class.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void offsetsComeFromTheTwoAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.progress_offset, "10dp")
                .addAttribute(R.attr.progress_distance, "20dp")
                .build();
        BaseSwipeRefreshLayout layout = new BaseSwipeRefreshLayout(app, attrs);
        // With dp equal to px under the test density, start = 10 - 47 = -37 and end = 20 + (-37) +
        // 64 = 47.
        assertEquals(10 - 47, layout.getProgressViewStartOffset());
        assertEquals(20 + 10 - 47 + 64, layout.getProgressViewEndOffset());

        BaseSwipeRefreshLayout stock = new BaseSwipeRefreshLayout(app);
        // Without the attributes, the offsets are -40 and 64.
        assertEquals(-40, stock.getProgressViewStartOffset());
        assertEquals(64, stock.getProgressViewEndOffset());
    }

    @Test
    public void colourSchemeRefreshingStateAndListener() throws Exception {
        BaseSwipeRefreshLayout layout = new BaseSwipeRefreshLayout(app);
        // Reads the support library's private fields, so this breaks if that library renames them.
        Object progress = field(layout, SwipeRefreshLayout.class, "mProgress");
        Object ring = field(progress, progress.getClass(), "mRing");
        // Expected colours in ARGB, in the order the spinner cycles through them.
        assertArrayEquals(new int[] {0xFFFF0036, 0xFFFF9800, 0xFF4CAF50, 0xFF2196F3},
                (int[]) field(ring, ring.getClass(), "mColors"));

        layout.setBaseRefreshing(true);
        assertTrue(layout.isRefreshing());
        layout.setBaseRefreshing(false);
        assertFalse(layout.isRefreshing());

        final boolean[] refreshed = {false};
        layout.setOnBaseRefreshListener(() -> refreshed[0] = true);
        ((SwipeRefreshLayout.OnRefreshListener) field(layout, SwipeRefreshLayout.class, "mListener")).onRefresh();
        assertTrue(refreshed[0]);
    }
}
