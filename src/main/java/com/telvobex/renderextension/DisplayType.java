/*
 * Names five display modes; each constant's ordinal follows its order, 0 to 4.
 */
package com.telvobex.renderextension;

public enum DisplayType
{
	Normal,
	Gray,
	SinglePlane,
	Zebra,
	Gradient,
}
