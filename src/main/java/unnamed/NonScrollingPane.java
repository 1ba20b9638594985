package unnamed;

/** Component that ignores keys and draws nothing */
class NonScrollingPane extends UiComponent
{
	NonScrollingPane(FocusableWindow panel)
	{
		this.panel = panel;
	}

	final FocusableWindow panel;

	/**
	 * Returns false for every key, so this pane never claims one.
	 */
	@Override
	public boolean handleKey(int keyCode)
	{
		return false;
	}

	@Override
	protected void renderContent(float alpha)
	{
	}
}
