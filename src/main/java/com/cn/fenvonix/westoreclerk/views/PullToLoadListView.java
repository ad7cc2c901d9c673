/*
 * ListView that asks its listener for more items when the user scrolls upward back to the top, for
 * lists that grow at their head. It listens to its own scroll events. At touch start it records
 * the last visible position, and onScroll fires onLoadMore when that position has dropped and item
 * 0 is visible. A non-selectable loading header is added at construction and added or removed
 * through setHasMoreData.
 */
package com.cn.fenvonix.westoreclerk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cn.fenvonix.westoreclerk.R;

public class PullToLoadListView extends ListView implements AbsListView.OnScrollListener{
	
	
	private OnLoadMoreListener onLoadMoreListener; 
	
	private LinearLayout loadMoreHead;
	
	/**
	 * Starts true to match the header that the constructor already adds.
	 */
	private boolean hasMoreData = true;
	
	/**
	 * 上次记录的最后一条可见项的索引
	 */
	private int lastVisiablePosition = 0;
	
	public PullToLoadListView(Context context){
		this( context, null);
	}

	public PullToLoadListView(Context context, AttributeSet arrs) {
		super(context, arrs);
		initHead(context);
		this.setOnScrollListener(this);
	}
	
	
	public boolean isHasMoreData() {
		return hasMoreData;
	}

	public void setHasMoreData(boolean hasMore) {
		this.hasMoreData = hasMore;
		if( hasMore ){
			// The header is re-added only when the list has no headers at all, which assumes it is
			// the only header.
			if( getHeaderViewsCount() == 0 ){
				addHeaderView(loadMoreHead, null, false);
			}
		}else{
			removeHeaderView(loadMoreHead);
		}
	}

	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener){
		this.onLoadMoreListener = loadMoreListener;
	}
	
	private int headerContentHeight;
	
	private void initHead( Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		loadMoreHead = (LinearLayout) inflater.inflate(
				R.layout.head_load_more_chatdata, null);
		headerContentHeight  = loadMoreHead.getMeasuredHeight();
		
		addHeaderView(loadMoreHead,null,false);
	}

	public interface OnLoadMoreListener{
		void onLoadMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int lastPostion = this.getLastVisiblePosition();
		// 向上滑动到顶部时加载更多
		if( lastPostion < lastVisiablePosition && firstVisibleItem == 0 && onLoadMoreListener!=null){
			onLoadMoreListener.onLoadMore();
		}
		// Updated on every callback, so each comparison is against the previous onScroll, not only
		// the touch start.
		lastVisiablePosition = lastPostion;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 开始滚动
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			lastVisiablePosition = this.getLastVisiblePosition();
			break;
		// 停止滚动
		case OnScrollListener.SCROLL_STATE_IDLE:
			break;
		// 惯性滑动
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		}
	
	}
}
