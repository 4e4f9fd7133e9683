/*
 * Empty data holder with no fields or methods, so it carries no state.
 */
package com.zalteno.ccoocity.ui.baby;

public class BabyBean {

}
