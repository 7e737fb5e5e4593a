/*
 * Empty AppCompatActivity subclass that adds no behaviour; WithdrawLoginActivity extends it.
 */
package app.withdraw.ui;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {}
