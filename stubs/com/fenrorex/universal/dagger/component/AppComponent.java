package com.fenrorex.universal.dagger.component;

/**
 * Stand-in for the vendor framework's application component, which activities receive when they
 * set up their own; nothing here reads from it.
 */
public class AppComponent {
}
