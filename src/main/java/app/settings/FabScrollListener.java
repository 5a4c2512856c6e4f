package app.settings;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabScrollListener implements NestedScrollView.c_2
{
	public final FloatingActionButton button;

	public FabScrollListener(FloatingActionButton button)
	{
		this.button = button;
	}

	@Override
	public final void a(NestedScrollView view, int scrollY, int oldScrollY)
	{
		// Calls h when the content scrolls down and m otherwise, including when scrollY is
		// unchanged.
		if(scrollY > oldScrollY)
		{
			button.h(null, true);
		}
		else
		{
			button.m(null, true);
		}
	}
}
