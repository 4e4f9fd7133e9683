package com.zalteno.ccoocity.ui.classify;
// SCRATCH ONLY (release helper's private copy): stands in for core's missing class
public class MymainActivity01 extends android.app.Activity {}
