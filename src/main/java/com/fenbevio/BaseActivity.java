package com.fenbevio;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 页面基类
 */
public class BaseActivity extends AppCompatActivity {
}
