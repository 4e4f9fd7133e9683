/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.zalteno.ccoocity.ui.tieba.info;

public class GifBean {
}
