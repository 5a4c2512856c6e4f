package app.settings;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabScrollListener implements NestedScrollView.OnScrollChangeListener
{
	public final FloatingActionButton button;

	public FabScrollListener(FloatingActionButton button)
	{
		this.button = button;
	}

	@Override
	public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
	{
		// Hides the button when the content scrolls down and shows it otherwise, including when
		// scrollY is unchanged.
		if(scrollY > oldScrollY)
		{
			button.hide();
		}
		else
		{
			button.show();
		}
	}
}
