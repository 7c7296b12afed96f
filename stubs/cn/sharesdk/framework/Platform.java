// Stand-in for ShareSDK (cn.sharesdk), not served by any registry: only what this project calls.
package cn.sharesdk.framework;

/** A share/sign-in platform; the project only passes it along. */
public abstract class Platform {
}
