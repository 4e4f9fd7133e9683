/* Stand-in for ShareSDK's socialization (comments) service: registered, never used. */
package cn.sharesdk.socialization;

import cn.sharesdk.framework.Service;

public class Socialization extends Service {
}
