package uk.co.zaltavel.trafficjam;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrafficJamTest {

	@Test
	public void startShowsTheMenu() {
		TrafficJam app = Robolectric.buildActivity(TrafficJam.class).setup().get();
		assertEquals(View.VISIBLE, app.findViewById(R.id.MenuLayout).getVisibility());
		assertEquals(View.INVISIBLE, app.findViewById(R.id.GameLayout).getVisibility());
		assertEquals(View.VISIBLE, app.findViewById(R.id.Spinner02).getVisibility());
		assertEquals(View.VISIBLE, app.findViewById(R.id.Spinner01).getVisibility());
		assertEquals(View.GONE, app.findViewById(R.id.Spinner03).getVisibility());
		assertEquals("1", ((TextView) app.findViewById(R.id.Level)).getText().toString());
		assertEquals(View.VISIBLE, app.findViewById(R.id.Minus).getVisibility());
		assertEquals(View.VISIBLE, app.findViewById(R.id.Plus).getVisibility());
		assertEquals(View.VISIBLE, app.findViewById(R.id.Play).getVisibility());
	}
}
