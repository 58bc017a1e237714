/*
 * Inherits code and msg from Respones and adds nothing.
 */
package com.wz.worker.bean;

public class FeedBackRerpones extends Respones {
}
