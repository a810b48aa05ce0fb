package ui;

// CategoryFragment only declares a field of this type; the colour list it would fill stays hidden.
public final class ColorAdapter {
}
