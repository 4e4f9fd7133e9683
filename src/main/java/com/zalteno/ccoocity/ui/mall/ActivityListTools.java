/*
 * Empty class with no members.
 */
package com.zalteno.ccoocity.ui.mall;

public class ActivityListTools {

}
