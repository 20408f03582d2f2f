package com.pingan.sdklibrary.net.base;

public class BaseURL {

    public static final String DEFAULT_URL = "http://app.service.example/app-web/";//app base url
    public static final String USER_URL = "http://user.service.example/cs-app/";//user base url

}
