package au.com.welvavan.evie.Core.pager;

/**
 * The plain list that replaces the pager of template 20 when setting 7 is on.
 */
public class CompactListScreen extends ListScreen
{
}
