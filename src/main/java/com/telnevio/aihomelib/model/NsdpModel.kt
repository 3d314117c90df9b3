/*
 * Top-level mutable integer starting at 1, visible to code in this package.
 */
package com.telnevio.aihomelib.model

var mSn = 1
