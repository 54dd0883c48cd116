// Stand-in for the side-menu library's item model: used only as a list's type argument.
package yalantis.com.sidemenu.model;

public interface SlideMenuItem {
}
