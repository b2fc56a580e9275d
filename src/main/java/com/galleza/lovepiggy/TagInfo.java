/*
 * Mutable holder for a tag's name, title, selection state, count, display texts and extra data.
 * Selected and enabled start false and visible starts true. extra starts as a fresh object that
 * getExtra returns directly, so callers change it in place.
 */
package com.galleza.lovepiggy;

public class TagInfo
{
	private String name;
	private String title;
	private boolean selected;
	private int count;
	/**
	 * No setter here changes hint, subtitle, content or description, so through this class their
	 * getters return these empty strings rather than null.
	 */
	private String hint = "";
	private String subtitle = "";
	private boolean enabled;
	private TagExtra extra = new TagExtra();
	private String content = "";
	private String description = "";

	/**
	 * Tags start visible, and index stays 0 until setIndex is called.
	 */
	private boolean visible = true;
	private int index;

	public boolean isSelected()
	{
		return selected;
	}

	public int getIndex(){return index;}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public int getCount()
	{
		return count;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getHint()
	{
		return hint;
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public TagExtra getExtra()
	{
		return extra;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public String getDescription()
	{
		return description;
	}

	public String getContent()
	{
		return content;
	}

	public String getName()
	{
		return name;
	}

	public String getTitle()
	{
		return title;
	}
}
