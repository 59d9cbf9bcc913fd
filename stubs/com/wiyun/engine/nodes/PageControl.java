/*
 * Stand-in for the WiYun engine's page control: holds pages side by side; a horizontal fling
 * moves to the next or previous page, within the pages added, and tells its callback.
 */
package com.wiyun.engine.nodes;

import java.util.ArrayList;
import java.util.List;

public class PageControl extends Node {
	public interface IPageControlCallback {
		void onPageChanged(int pageControlPointer, int page);
	}

	private final List<Node> pages = new ArrayList<Node>();
	private float pageSpacing;
	private int currentPage;
	private IPageControlCallback callback;

	public static PageControl make() {
		return new PageControl();
	}

	public void setPageSpacing(float spacing) {
		pageSpacing = spacing;
	}

	public void addPage(Node page) {
		pages.add(page);
		addChild(page);
		layoutPages();
	}

	public void setInitialPage(int page) {
		currentPage = page;
		layoutPages();
	}

	public void setCallback(IPageControlCallback callback) {
		this.callback = callback;
	}

	public void setPageIndicator(DotPageIndicator indicator) {
		addChild(indicator);
	}

	/** Page i sits i - current page widths to the right of the window. */
	private void layoutPages() {
		float pageWidth = Director.getInstance().getWindowSize().width + pageSpacing;
		for (int i = 0; i < pages.size(); i++)
			pages.get(i).setPosition((i - currentPage) * pageWidth, 0);
	}

	void fling(float dx, float dy) {
		if (Math.abs(dx) <= Math.abs(dy))
			return;
		int page = dx < 0 ? currentPage + 1 : currentPage - 1;
		if (page < 0 || page >= pages.size())
			return;
		currentPage = page;
		layoutPages();
		if (callback != null)
			callback.onPageChanged(System.identityHashCode(this), page);
	}
}
