/*
 * Query answering whether the action with the given name is enabled.
 */
package com.telvobex.renderextension;

public interface RenderQuery
{
	boolean isEnable(String actionName);
}
