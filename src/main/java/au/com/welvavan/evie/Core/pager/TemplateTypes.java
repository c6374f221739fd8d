/*
 * Overview: Holds two int constants and has no behaviour.
 */
package au.com.welvavan.evie.Core.pager;

/**
 * Template ids of the screens that look up their own template.
 */
public class TemplateTypes
{
    public static final int EVENTS = 13;
    public static final int WEATHER = 6;
}
