/*
 * Identity function object; the input string is returned untouched.
 */
package com.telnevio.aihomelib.model

object EncodeGHGetProductsP: (String)->String by ({ subModel->subModel })
