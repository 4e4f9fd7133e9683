/* Stand-in for ShareSDK (a share service): an add-on service that ShareSDK.registerService takes. */
package cn.sharesdk.framework;

public abstract class Service {
}
