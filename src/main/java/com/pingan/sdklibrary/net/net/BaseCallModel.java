/*
 * Response envelope; observers route on sub_code and sub_msg and hand data to success hooks.
 */
package com.pingan.sdklibrary.net.net;

public class BaseCallModel<E> {
    public int code;
    public String msg;
    public String token;
    public int sub_code;
    public String sub_msg;
    public E data;
}
