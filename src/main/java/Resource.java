/**
 * The type of WidgetList.sharedInstance; nothing in the library reads it.
 */
class Resource {
}
