/*
 * Callbacks for select, long-click and focus on a ContentItem, each returning a boolean.
 */
package com.galleza.lovepiggy;

/**
 * Item 的操作事件回调接口定义
 */

public interface ItemActionCallback {

     boolean onItemSelected(ContentItem item);
     boolean onItemLongClick(ContentItem item);
     boolean onItemFocused(ContentItem item);
 }
