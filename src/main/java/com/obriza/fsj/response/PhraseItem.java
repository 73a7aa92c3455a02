/*
 * Holds one selectable phrase: a numeric pid, its text in context, and a checked flag that starts
 * false.
 */
package com.obriza.fsj.response;

public class PhraseItem {
	private int pid;
	private String context;
	private boolean checked;
	public int getPid() { return pid; }
	public void setPid(int pid) { this.pid = pid; }
	public String getContext() { return context; }
	public void setContext(String context) { this.context = context; }
	public boolean isChecked() { return checked; }
	public void setChecked(boolean checked) { this.checked = checked; }
}
