package com.briradex.base.jar.core.network;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ModelControl does not implement Serializable, so its fields are not written out. After
 * deserialization they come back from its no-arg constructor as null and are lazily recreated by
 * the getters.
 */
public class PageControl extends ModelControl implements Serializable {

	private static final long serialVersionUID = 1073341411067805988L;

	// 记录范围整体
	private int searchScope = 1;

	// 记录值，每页
	private int pageSize = 1000;

	// 当前记录标
	private int currentIndex = 0;

	// 总记录数
	private int totalCount = 0;

	// 当前页数
	private int currentPage = 1;

	// 总页数
	private int countPage = 0;

	// 前一页
	private int prePage = 0;

	// 下一页
	private int nextPage = 0;

	// 一页的记录集合
	private List content = null;

	public PageControl() {

	}

	/**
	 * countPage and currentIndex are derived only here. Later calls to setTotalCount or
	 * setPageSize do not update them.
	 */
	public PageControl(int totalCount, int pageSize, int currentPage, List content) {
		super();
		this.totalCount = totalCount;
		this.pageSize = pageSize;
		this.currentPage = currentPage;
		this.content = content;

		// Rounds up, e.g. 2501 records at 1000 per page give 2 + 1 = 3 pages. A pageSize of 0
		// throws ArithmeticException.
		this.countPage = this.totalCount / this.pageSize
				+ (this.totalCount % this.pageSize > 0 ? 1 : 0);
		// Zero-based offset of the page's first record, e.g. page 3 at size 1000 starts at 2000.
		this.currentIndex = (currentPage - 1) * pageSize;

	}

	/**
	 * @return 返回 content。
	 */
	public List getContent() {
		return content;
	}

	/**
	 * @return 返回 countPage。
	 */
	public int getCountPage() {

		return countPage;
	}

	/**
	 * @return 返回 currentIndex。
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * @return 返回 currentPage。
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * @return 返回 FirstFlag。
	 */
	public boolean getFirstFlag() {
		return currentPage != 1 && countPage != 1;
	}

	/**
	 * @return 返回 First Page。
	 */
	public int getFirstPage() {
		return 1;
	}

	/**
	 * @return 返回 LastPage Flag。
	 */
	public boolean getLastFlag() {
		return currentPage < countPage && countPage != 1;
	}

	/**
	 * @return 返回 LastPage。
	 */
	public int getLastPage() {
		return countPage;
	}

	/**
	 * @return 返回 nextFlag。
	 */
	public boolean getNextFlag() {

		return currentPage < countPage && countPage != 1;
	}

	/**
	 * @return 返回 nextPage。
	 */
	public int getNextPage() {

		// Held at the last page and never goes past countPage; page 1 when there are no pages.
		return currentPage < countPage ? (currentPage + 1) : Math.max(countPage, 1);
	}

	/**
	 * @return 返回 pageSize。
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * @return 返回 preFlag。
	 */
	public boolean getPreFlag() {
		return currentPage != 1 && countPage != 1;
	}

	/**
	 * @return 返回 prePage。
	 */
	public int getPrePage() {
		// Never goes below 1.
		return currentPage > 1 ? (currentPage - 1) : 1;
	}

	/**
	 * @return 返回 searchScope。
	 */
	public int getSearchScope() {
		return searchScope;
	}

	/**
	 * @return 返回 totalCount。
	 */
	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * @param content
	 *            要设置的 content。
	 */
	public void setContent(List content) {
		// null is replaced by an empty ArrayList, so getContent is non-null after any setContent
		// call.
		if (content == null)
			this.content = new ArrayList();
		else
			this.content = content;
	}

	/**
	 * @param countPage
	 *            要设置的 countPage。
	 */
	public void setCountPage(int countPage) {
		this.countPage = countPage;
	}

	/**
	 * @param currentIndex
	 *            要设置的 currentIndex。
	 */
	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	/**
	 * @param currentPage
	 *            要设置的 currentPage。
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * @param nextPage
	 *            要设置的 nextPage。
	 */
	public void setNextPage(int nextPage) {
		// getNextPage and getPrePage work from currentPage and countPage and do not read nextPage
		// or prePage.
		this.nextPage = nextPage;
	}

	/**
	 * @param pageSize
	 *            要设置的 pageSize。
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * @param prePage
	 *            要设置的 prePage。
	 */
	public void setPrePage(int prePage) {
		this.prePage = prePage;
	}

	/**
	 * @param searchScope
	 *            要设置的 searchScope。
	 */
	public void setSearchScope(int searchScope) {
		this.searchScope = searchScope;
	}

	/**
	 * @param totalCount
	 *            要设置的 totalCount。
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
