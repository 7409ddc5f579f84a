/*
 * Sets up MainActivity and checks its state right after start. For each of the eight categories it
 * checks the parsed product count, that question index 2 exists and that there are ten answer
 * lists. It then checks the start screen: grid visible, filter tab icon and text marked, active
 * tab 1, loading image hidden.
 */
package de.talriren.sickencoders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startParsesAllCataloguesAndShowsTheGrid() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        String[] categories = {Constants.ABS_ENC, Constants.INC_ENC, Constants.WIR_ENC,
                Constants.LIN_ENC, Constants.MEA_ENC, Constants.SAF_ENC, Constants.TLT_SEN,
                Constants.DTL_SEN};
        // Absolute encoders have four products; each other category has three.
        int[] products = {4, 3, 3, 3, 3, 3, 3, 3};
        for (int i = 0; i < categories.length; i++) {
            // The category name is the assertion message, so a failure names its category.
            assertEquals(categories[i], products[i], activity.encoders.get(categories[i]).size());
            assertNotNull(activity.questions.get(categories[i])[2]);
            assertEquals(10, activity.answers.get(categories[i]).size());
        }

        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_grid_layout).getVisibility());
        ImageView filterImage = activity.findViewById(R.id.button_filter_imageview);
        assertEquals(R.drawable.filter_selected,
                shadowOf(filterImage.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getResources().getColor(R.color.tab_selected),
                ((TextView) activity.findViewById(R.id.button_filter_textview)).getCurrentTextColor());
        assertEquals(1, activity.getActiveTab());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loading_imageview).getVisibility());
    }
}
