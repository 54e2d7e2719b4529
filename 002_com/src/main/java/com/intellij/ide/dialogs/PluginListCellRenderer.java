package com.intellij.ide.dialogs;

import com.intellij.account.actions.ActionFilter;
import com.intellij.icons.AllIcons;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.ide.remote.ClientProject;
import com.intellij.ide.statistics.ClientSession2;
import com.intellij.ide.remote.SessionHost;
import com.intellij.ide.remote.model.CustomActionFilter;
import com.jetbrains.codeWithMe.model.ModelAccess;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.GroupHeaderSeparator;
import com.intellij.ui.JBColor;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.popup.list.SelectablePanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.accessibility.AccessibleContextUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class PluginListCellRenderer
implements ListCellRenderer {
    private final Map<String, Icon> iconCache;
    private final AgreementSource controller;
    private boolean initialized;
    private static final String[] stringTable;
    private static final String[] decodedStrings;

    public PluginListCellRenderer(long l, AgreementSource agreementSource) {
        this.iconCache = new HashMap<String, Icon>();
        this.initialized = true;
        this.loadEnabledPlugins(l ^ 0x7326cd19ae6dL, plugins -> {
            String string = NotificationUtil.getKey();
            Iterator iterator = plugins.iterator();
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                IdeaPluginDescriptor plugin = (IdeaPluginDescriptor)iterator.next();
                if (string == null && plugin.getProductCode() == null) {
                    continue;
                }
                Icon icon = PluginLogoApi.getIcon(plugin, 40, 40, null);
                this.iconCache.put(plugin.getProductCode(), icon);
            } while (string == null);
        });
        this.controller = agreementSource;
    }

    private static void loadEnabledPlugins(long l, Consumer<List<IdeaPluginDescriptor>> consumer) {
        try {
            String string = NotificationUtil.getKey();
            l2: {
                if (l >= 0L && string == null) {
                    if (!PluginManagerCore.arePluginsInitialized()) break l2;
                    consumer.accept((List<IdeaPluginDescriptor>)call(ModelAccess.methodOf(3970824589286851558L, l), null, ModelAccess.args(PluginManagerCore.getPlugins())));
                }
                if (l < 0L || string == null) return;
            }
            // plugins are not loaded yet: deliver them on the EDT once available
            CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
            enabledPluginRawList.thenAcceptAsync(consumer, (Executor)runnable -> SwingUtilities.invokeLater(runnable));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public void setInitialized(long l, boolean value) {
        try {
            ModelAccess.fieldOf(1315650183624730246L, l).setBoolean(this, value);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean hasFocus) {
        long l = 139581948048431L;
        return this.buildCellComponent(list, (SessionHost)value, index, l ^ 0xa56369c5332L, selected, hasFocus);
    }

    public Component buildCellComponent(JList list, SessionHost sessionHost, int index, long l, boolean selected, boolean hasFocus) {
        try {
            long nameKey = l ^ 0x1195003ffb06L;
            long headerKey = l ^ 0x495a9830f75L;
            int headerHigh = (int)(headerKey >>> 32);
            int headerLow = (int)(headerKey << 32 >>> 32);
            long selectionKey = l ^ 0x267bd83ff50aL;
            JPanel panel = new JPanel(new BorderLayout());
            panel.setOpaque(false);
            String string = NotificationUtil.getKey();
            Color listForeground = UIUtil.getListForeground(selected, true);
            ClientProject clientProject = (ClientProject)call(ModelAccess.methodOf(7377665972703852791L, l), ModelAccess.fieldOf(7298094411048131157L, l).get(this), ModelAccess.args(l ^ 0x2530eacf0f18L, sessionHost));
            ActionFilter actionFilter;
            if (l <= 0L) {
                actionFilter = (ActionFilter)(Object)clientProject;
            } else if (string == null && clientProject == null) {
                actionFilter = null;
            } else {
                actionFilter = (ActionFilter)call(ModelAccess.methodOf(7393793929794949254L, l), clientProject, ModelAccess.args(l ^ 0x3326e8f74ec8L));
            }
            boolean disabled;
            if ((Boolean)call(ModelAccess.methodOf(7285136164627969406L, l), null, ModelAccess.args(l ^ 0x1aa73876089cL, sessionHost))) {
                disabled = false;
            } else if (l >= 0L && string == null && actionFilter == null) {
                disabled = true;
            } else {
                disabled = (Boolean)(l < 0L ? (Object)actionFilter : call(ModelAccess.methodOf(7377223757900043629L, l), actionFilter, ModelAccess.args(l ^ 0x1cef0b78cf52L)));
            }
            JLabel iconLabel = new JLabel(this.getPluginIcon(l ^ 0x463faa81fd83L, sessionHost, disabled));
            iconLabel.setBorder(JBUI.Borders.empty(6, 10));
            panel.add(iconLabel, PluginListCellRenderer.decodeString(-1024312050 - -14185, 1024312050 - 12386, (int)l));
            Box box = new JBBox(1);
            box.add(Box.createVerticalGlue());
            box.setBorder(JBUI.Borders.emptyRight(10));
            JLabel nameLabel = new JLabel(this.getSessionName(sessionHost, (int)(nameKey >>> 32), (int)(nameKey << 32 >>> 32)));
            nameLabel.setFont(nameLabel.getFont().deriveFont(13.0f).deriveFont(1));
            nameLabel.setForeground(listForeground);
            box.add(nameLabel);
            box.add(Box.createVerticalStrut(JBUI.scale(3)));
            JLabel infoLabel = new JLabel(this.getPluginInfo(sessionHost, l ^ 0x54d0ed78e0f1L));
            Color color;
            if (l > 0L && string == null && actionFilter == null) {
                color = listForeground;
            } else {
                boolean flagged = (Boolean)(l <= 0L ? (Object)actionFilter : call(ModelAccess.methodOf(7377223757900043629L, l), actionFilter, ModelAccess.args(l ^ 0x1cef0b78cf52L)));
                if (string == null && !flagged) {
                    color = listForeground;
                } else {
                    if (string == null) {
                        flagged = selected;
                    }
                    color = flagged ? PluginListCellRenderer.getDefaultColor() : PluginListCellRenderer.getBadgeColor(l ^ 0x288fb6421b99L);
                }
            }
            infoLabel.setForeground(color);
            if (string == null) {
                if (!SystemInfo.isWindows) {
                    Font font = infoLabel.getFont();
                    infoLabel.setFont(font.deriveFont(font.getSize() - 1.0f));
                }
                box.add(infoLabel);
                box.add(Box.createVerticalGlue());
                panel.add(box, PluginListCellRenderer.decodeString(-1024312050 - -14184, -1024312050 - -8161, (int)l));
            }
            SelectablePanel selectablePanel = SelectablePanel.wrap(panel);
            boolean highlighted = this.initialized;
            if (l >= 0L && string == null) {
                if (!highlighted) {
                    selectablePanel.setOpaque(false);
                }
                highlighted = selected;
            }
            int topInset = highlighted ? 1 : 0;
            if (string == null) {
                if (highlighted) {
                    selectablePanel.setSelectionColor(UIUtil.getListBackground(selected, true));
                }
                selectablePanel.setBackground(UIUtil.getListBackground());
                selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
                topInset = 0;
            }
            JBInsets insets = JBUI.insets(topInset, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
            selectablePanel.setSelectionInsets(insets);
            selectablePanel.setBorder(JBUI.Borders.empty(insets));
            JPanel component = selectablePanel;
            int flag = this.isSelected(sessionHost, selectionKey) ? 1 : 0;
            l22: {
                l23: {
                    if (string != null) break l23;
                    l24: {
                        l27: {
                            groupHeader: {
                                if (flag != 0) {
                                    flag = index;
                                    if (l < 0L) break l27;
                                    if (index == 0) break groupHeader;
                                    if (!this.isSelected((SessionHost)list.getModel().getElementAt(index - 1), selectionKey)) break groupHeader;
                                }
                                flag = this.isSelected(sessionHost, selectionKey) ? 1 : 0;
                                break l27;
                            }
                            // first entry of a group: header with a separator line
                            String caption = (String)call(ModelAccess.methodOf(7369143433728555326L, l), null, ModelAccess.args(headerHigh, PluginListCellRenderer.decodeString(-1024312050 - -14183, 1024312050 + 11435, (int)l), headerLow, new Object[0]));
                            component = this.createGroupPanel(list, selectablePanel, l ^ 0x626626a50d1cL, caption, false);
                            break l24;
                        }
                        if (flag != 0) break l24;
                        flag = index;
                        if (l <= 0L) break l23;
                        if (index != 0) break l24;
                        // very first row of the list: header without a line
                        String caption = (String)call(ModelAccess.methodOf(7369143433728555326L, l), null, ModelAccess.args(headerHigh, PluginListCellRenderer.decodeString(-1024312050 - -14182, -1024312050 - -5888, (int)l), headerLow, new Object[0]));
                        component = this.createGroupPanel(list, selectablePanel, l ^ 0x626626a50d1cL, caption, true);
                    }
                    if (l < 0L) break l22;
                    component.getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(nameLabel.getText(), PluginListCellRenderer.decodeString(-1024312050 - -14181, -1024312050 - -3959, (int)l), infoLabel.getText()));
                    flag = ModelAccess.fieldOf(7298158556732543372L, l).getBoolean(this) ? 1 : 0;
                }
                if (flag == 0) {
                    component.setOpaque(false);
                }
            }
            if (l > 0L && ClientSession2.current() == null) {
                NotificationUtil.setKey("");
            }
            return component;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Nls
    private String getSessionName(SessionHost sessionHost, int high, int low) {
        try {
            long l = (long)high << 32 | (long)low << 32 >>> 32;
            long messageKey = l ^ 0x1500a9bcf473L;
            if (sessionHost == (SessionHost)ModelAccess.fieldOf(-7035850926869836422L, l).get(null)) {
                return (String)call(ModelAccess.methodOf(-7115012870081543624L, l), null, ModelAccess.args((int)(messageKey >>> 32), PluginListCellRenderer.decodeString(-1026671310 + -(char)-21058, -1026671310 - 19090, (int)l), (int)(messageKey << 32 >>> 32), new Object[0]));
            }
            return (String)call(ModelAccess.methodOf(-7040129462864489532L, l), ModelAccess.fieldOf(-7039658767017418413L, l).get(this), ModelAccess.args(sessionHost));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @NotNull
    private JPanel createGroupPanel(JList list, SelectablePanel selectablePanel, @Nls long l, @Nls String caption, boolean hideLine) {
        try {
            Box box = new JBBox(0);
            box.setOpaque(ModelAccess.fieldOf(7517676474755734672L, l).getBoolean(this));
            box.setBackground(list.getBackground());
            GroupHeaderSeparator groupHeaderSeparator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
            groupHeaderSeparator.setCaption(caption);
            groupHeaderSeparator.setHideLine(hideLine);
            groupHeaderSeparator.setCaptionCentered(false);
            box.add(groupHeaderSeparator);
            GroupPanel groupPanel = new GroupPanel(this, new BorderLayout());
            groupPanel.add(selectablePanel, PluginListCellRenderer.decodeString(-463987800 + -(char)-24005, 463987800 + (char)-20254, (int)l));
            groupPanel.add(box, PluginListCellRenderer.decodeString(-463987800 + -(char)-24004, 463987800 + (char)-14298, (int)l));
            if (l < 0L || groupPanel != null) return groupPanel;
            call(ModelAccess.methodOf(7518417683994727258L, l), null, ModelAccess.args(0));
            return groupPanel;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private boolean isSelected(SessionHost sessionHost, long l) {
        try {
            long currentKey = l ^ 0x5ce0cfea0838L;
            String string = NotificationUtil.getKey();
            SessionHost current = (SessionHost)call(ModelAccess.methodOf(-7819590259018057742L, l), ModelAccess.fieldOf(-8051824491942744225L, l).get(this), ModelAccess.args(currentKey));
            boolean equal = sessionHost.equals(current);
            if (string == null) {
                equal = !equal;
            }
            return equal;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @NlsContexts.Label
    private String getPluginInfo(SessionHost sessionHost, long l) {
        try {
            long checkKey = l ^ 0x4e77d50ee86dL;
            long projectKey = l ^ 0x71e007b7efe9L;
            long filterKey = l ^ 0x67f6058fae39L;
            long selectionKey = l ^ 0x72ab354715fbL;
            long messageKey = l ^ 0x504544fbef84L;
            int messageHigh = (int)(messageKey >>> 32);
            int messageLow = (int)(messageKey << 32 >>> 32);
            long stateKey = l ^ 0x483fe6002fa3L;
            long dateKey = l ^ 0x1a68b20504c0L;
            String string = NotificationUtil.getKey();
            if (string == null && sessionHost == (SessionHost)ModelAccess.fieldOf(-8814415722494749043L, l).get(null)) {
                return " ";
            }
            if ((Boolean)call(ModelAccess.methodOf(-8796844612552977009L, l), null, ModelAccess.args(checkKey, sessionHost))) {
                return " ";
            }
            ClientProject clientProject = (ClientProject)call(ModelAccess.methodOf(-8749393679673255930L, l), ModelAccess.fieldOf(-8810906863589557596L, l).get(this), ModelAccess.args(projectKey, sessionHost));
            ActionFilter actionFilter;
            if (l < 0L) {
                actionFilter = (ActionFilter)(Object)clientProject;
            } else if (string == null && clientProject == null) {
                actionFilter = null;
            } else {
                actionFilter = (ActionFilter)call(ModelAccess.methodOf(-8760243757596086153L, l), clientProject, ModelAccess.args(filterKey));
            }
            if (l > 0L && string == null && actionFilter == null) {
                if (this.isSelected(sessionHost, selectionKey)) {
                    return (String)call(ModelAccess.methodOf(-8740044076026291761L, l), null, ModelAccess.args(messageHigh, PluginListCellRenderer.decodeString(797560950 + (char)-15336, -797692020 - -(char)-6723, (int)l), messageLow, new Object[0]));
                }
                return (String)call(ModelAccess.methodOf(-8740044076026291761L, l), null, ModelAccess.args(messageHigh, PluginListCellRenderer.decodeString(797560950 + (char)-15335, -797560950 + -(char)-14824, (int)l), messageLow, new Object[0]));
            }
            if (string == null && (Boolean)call(ModelAccess.methodOf(-8750356383568972388L, l), actionFilter, ModelAccess.args(stateKey))) {
                return (String)call(ModelAccess.methodOf(-8740044076026291761L, l), null, ModelAccess.args(messageHigh, PluginListCellRenderer.decodeString(797560950 + (char)-15338, 797560950 + (char)-3976, (int)l), messageLow, new Object[0]));
            }
            Date date = (Date)call(ModelAccess.methodOf(-8751003162091210987L, l), actionFilter, ModelAccess.args((int)(dateKey >>> 32), (int)(dateKey << 32 >>> 32)));
            if (l < 0L) {
                return (String)(Object)date;
            }
            if (date == null || actionFilter instanceof CustomActionFilter) {
                return (String)call(ModelAccess.methodOf(-8740044076026291761L, l), null, ModelAccess.args(messageHigh, PluginListCellRenderer.decodeString(797560950 + (char)-15337, 797560950 + (char)-16600, (int)l), messageLow, new Object[0]));
            }
            return (String)call(ModelAccess.methodOf(-8740044076026291761L, l), null, ModelAccess.args(messageHigh, PluginListCellRenderer.decodeString(797560950 + (char)-15340, 797560950 + (char)-19992, (int)l), messageLow, new Object[]{}));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private Icon getPluginIcon(long l, SessionHost sessionHost, boolean disabled) {
        try {
            long selectionKey = l ^ 0x604472be0889L;
            long codeKey = l ^ 0x644dbb53d1bbL;
            String string = NotificationUtil.getKey();
            Icon icon;
            if (string != null) {
                icon = (Icon)(Object)this;
            } else if (this.isSelected(sessionHost, selectionKey)) {
                icon = this.iconCache.get(call(ModelAccess.methodOf(-7270293506555454963L, l), sessionHost, ModelAccess.args((int)(codeKey >>> 32), (int)(codeKey << 32 >>> 32))));
            } else {
                icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
            }
            Icon result = icon;
            if (l > 0L && sessionHost == (SessionHost)ModelAccess.fieldOf(-7431232445243192321L, l).get(null)) {
                result = AllIcons.Plugins.PluginLogo;
            }
            if (result == null) {
                return null;
            }
            if (disabled) {
                LayeredIcon layeredIcon = new LayeredIcon(2);
                layeredIcon.setIcon(result, 0, 0);
                layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
                result = layeredIcon;
            }
            return result;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @NotNull
    private static JBColor getBadgeColor(long l) {
        try {
            JBColor jBColor = JBColor.namedColor(PluginListCellRenderer.decodeString(1957661520 + (char)-7021, 1957661520 + 30855, (int)l), new JBColor(new Color(13050413), DarculaColors.RED));
            if (l < 0L || jBColor != null) return jBColor;
            call(ModelAccess.methodOf(9138793088693716447L, l), null, ModelAccess.args(1));
            return jBColor;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static JBColor getDefaultColor() {
        return JBColor.PINK;
    }

    private static void throwError(int kind) {
        long l = 106437258008436L;
        String key = NotificationUtil.getKey();
        String format = PluginListCellRenderer.decodeString(-621533940 - -7940, 621533940 + 3310, (int)l);
        Object[] objectArray = new Object[2];
        objectArray[0] = PluginListCellRenderer.decodeString(-621533940 - -7941, 621533940 - 9137, (int)l);
        if (key == null) {
            switch (kind) {
                case 1: {
                    objectArray[1] = PluginListCellRenderer.decodeString(-621533940 - -7939, -621533940 - -644, (int)l);
                    break;
                }
                default: {
                    objectArray[1] = PluginListCellRenderer.decodeString(-621533940 - -7938, -621533940 - 3970, (int)l);
                }
            }
        }
        String message = String.format(format, objectArray);
        throw new IllegalStateException(message);
    }

    private static IllegalStateException unwrap(IllegalStateException illegalStateException) {
        return illegalStateException;
    }

    // decodes an entry of the string table on first use and caches it
    private static String decodeString(int slot, int seed, int mask) {
        int index = (slot ^ mask ^ 0x136a) & 0xFFFF;
        if (decodedStrings[index] == null) {
            int shift;
            char[] chars = stringTable[index].toCharArray();
            switch (chars[0] & 0xFF) {
                case 0: {
                    shift = 166;
                    break;
                }
                case 1: {
                    shift = 34;
                    break;
                }
                case 2: {
                    shift = 62;
                    break;
                }
                case 3: {
                    shift = 102;
                    break;
                }
                case 4: {
                    shift = 65;
                    break;
                }
                case 5: {
                    shift = 184;
                    break;
                }
                case 6: {
                    shift = 113;
                    break;
                }
                case 7: {
                    shift = 157;
                    break;
                }
                case 8: {
                    shift = 234;
                    break;
                }
                case 9: {
                    shift = 199;
                    break;
                }
                case 10: {
                    shift = 142;
                    break;
                }
                case 11: {
                    shift = 196;
                    break;
                }
                case 12: {
                    shift = 162;
                    break;
                }
                case 13: {
                    shift = 223;
                    break;
                }
                case 14: {
                    shift = 187;
                    break;
                }
                case 15: {
                    shift = 148;
                    break;
                }
                case 16: {
                    shift = 30;
                    break;
                }
                case 17: {
                    shift = 101;
                    break;
                }
                case 18: {
                    shift = 71;
                    break;
                }
                case 19: {
                    shift = 160;
                    break;
                }
                case 20: {
                    shift = 254;
                    break;
                }
                case 21: {
                    shift = 21;
                    break;
                }
                case 22: {
                    shift = 224;
                    break;
                }
                case 23: {
                    shift = 141;
                    break;
                }
                case 24: {
                    shift = 128;
                    break;
                }
                case 25: {
                    shift = 136;
                    break;
                }
                case 26: {
                    shift = 59;
                    break;
                }
                case 27: {
                    shift = 255;
                    break;
                }
                case 28: {
                    shift = 249;
                    break;
                }
                case 29: {
                    shift = 37;
                    break;
                }
                case 30: {
                    shift = 131;
                    break;
                }
                case 31: {
                    shift = 169;
                    break;
                }
                case 32: {
                    shift = 164;
                    break;
                }
                case 33: {
                    shift = 15;
                    break;
                }
                case 34: {
                    shift = 3;
                    break;
                }
                case 35: {
                    shift = 120;
                    break;
                }
                case 36: {
                    shift = 7;
                    break;
                }
                case 37: {
                    shift = 80;
                    break;
                }
                case 38: {
                    shift = 222;
                    break;
                }
                case 39: {
                    shift = 47;
                    break;
                }
                case 40: {
                    shift = 44;
                    break;
                }
                case 41: {
                    shift = 245;
                    break;
                }
                case 42: {
                    shift = 84;
                    break;
                }
                case 43: {
                    shift = 26;
                    break;
                }
                case 44: {
                    shift = 146;
                    break;
                }
                case 45: {
                    shift = 11;
                    break;
                }
                case 46: {
                    shift = 8;
                    break;
                }
                case 47: {
                    shift = 115;
                    break;
                }
                case 48: {
                    shift = 112;
                    break;
                }
                case 49: {
                    shift = 248;
                    break;
                }
                case 50: {
                    shift = 228;
                    break;
                }
                case 51: {
                    shift = 137;
                    break;
                }
                case 52: {
                    shift = 126;
                    break;
                }
                case 53: {
                    shift = 130;
                    break;
                }
                case 54: {
                    shift = 181;
                    break;
                }
                case 55: {
                    shift = 25;
                    break;
                }
                case 56: {
                    shift = 192;
                    break;
                }
                case 57: {
                    shift = 13;
                    break;
                }
                case 58: {
                    shift = 125;
                    break;
                }
                case 59: {
                    shift = 145;
                    break;
                }
                case 60: {
                    shift = 250;
                    break;
                }
                case 61: {
                    shift = 167;
                    break;
                }
                case 62: {
                    shift = 51;
                    break;
                }
                case 63: {
                    shift = 237;
                    break;
                }
                case 64: {
                    shift = 106;
                    break;
                }
                case 65: {
                    shift = 206;
                    break;
                }
                case 66: {
                    shift = 197;
                    break;
                }
                case 67: {
                    shift = 39;
                    break;
                }
                case 68: {
                    shift = 75;
                    break;
                }
                case 69: {
                    shift = 50;
                    break;
                }
                case 70: {
                    shift = 107;
                    break;
                }
                case 71: {
                    shift = 60;
                    break;
                }
                case 72: {
                    shift = 168;
                    break;
                }
                case 73: {
                    shift = 216;
                    break;
                }
                case 74: {
                    shift = 217;
                    break;
                }
                case 75: {
                    shift = 19;
                    break;
                }
                case 76: {
                    shift = 52;
                    break;
                }
                case 77: {
                    shift = 66;
                    break;
                }
                case 78: {
                    shift = 117;
                    break;
                }
                case 79: {
                    shift = 252;
                    break;
                }
                case 80: {
                    shift = 22;
                    break;
                }
                case 81: {
                    shift = 229;
                    break;
                }
                case 82: {
                    shift = 154;
                    break;
                }
                case 83: {
                    shift = 77;
                    break;
                }
                case 84: {
                    shift = 14;
                    break;
                }
                case 85: {
                    shift = 152;
                    break;
                }
                case 86: {
                    shift = 100;
                    break;
                }
                case 87: {
                    shift = 185;
                    break;
                }
                case 88: {
                    shift = 48;
                    break;
                }
                case 89: {
                    shift = 46;
                    break;
                }
                case 90: {
                    shift = 12;
                    break;
                }
                case 91: {
                    shift = 88;
                    break;
                }
                case 92: {
                    shift = 151;
                    break;
                }
                case 93: {
                    shift = 89;
                    break;
                }
                case 94: {
                    shift = 64;
                    break;
                }
                case 95: {
                    shift = 179;
                    break;
                }
                case 96: {
                    shift = 135;
                    break;
                }
                case 97: {
                    shift = 82;
                    break;
                }
                case 98: {
                    shift = 188;
                    break;
                }
                case 99: {
                    shift = 232;
                    break;
                }
                case 100: {
                    shift = 83;
                    break;
                }
                case 101: {
                    shift = 246;
                    break;
                }
                case 102: {
                    shift = 56;
                    break;
                }
                case 103: {
                    shift = 94;
                    break;
                }
                case 104: {
                    shift = 170;
                    break;
                }
                case 105: {
                    shift = 202;
                    break;
                }
                case 106: {
                    shift = 225;
                    break;
                }
                case 107: {
                    shift = 10;
                    break;
                }
                case 108: {
                    shift = 226;
                    break;
                }
                case 109: {
                    shift = 238;
                    break;
                }
                case 110: {
                    shift = 186;
                    break;
                }
                case 111: {
                    shift = 43;
                    break;
                }
                case 112: {
                    shift = 76;
                    break;
                }
                case 113: {
                    shift = 69;
                    break;
                }
                case 114: {
                    shift = 93;
                    break;
                }
                case 115: {
                    shift = 243;
                    break;
                }
                case 116: {
                    shift = 32;
                    break;
                }
                case 117: {
                    shift = 49;
                    break;
                }
                case 118: {
                    shift = 177;
                    break;
                }
                case 119: {
                    shift = 153;
                    break;
                }
                case 120: {
                    shift = 236;
                    break;
                }
                case 121: {
                    shift = 111;
                    break;
                }
                case 122: {
                    shift = 198;
                    break;
                }
                case 123: {
                    shift = 104;
                    break;
                }
                case 124: {
                    shift = 214;
                    break;
                }
                case 125: {
                    shift = 58;
                    break;
                }
                case 126: {
                    shift = 99;
                    break;
                }
                case 127: {
                    shift = 210;
                    break;
                }
                case 128: {
                    shift = 176;
                    break;
                }
                case 129: {
                    shift = 133;
                    break;
                }
                case 130: {
                    shift = 132;
                    break;
                }
                case 131: {
                    shift = 205;
                    break;
                }
                case 132: {
                    shift = 103;
                    break;
                }
                case 133: {
                    shift = 253;
                    break;
                }
                case 134: {
                    shift = 233;
                    break;
                }
                case 135: {
                    shift = 242;
                    break;
                }
                case 136: {
                    shift = 31;
                    break;
                }
                case 137: {
                    shift = 161;
                    break;
                }
                case 138: {
                    shift = 28;
                    break;
                }
                case 139: {
                    shift = 81;
                    break;
                }
                case 140: {
                    shift = 121;
                    break;
                }
                case 141: {
                    shift = 189;
                    break;
                }
                case 142: {
                    shift = 92;
                    break;
                }
                case 143: {
                    shift = 158;
                    break;
                }
                case 144: {
                    shift = 171;
                    break;
                }
                case 145: {
                    shift = 182;
                    break;
                }
                case 146: {
                    shift = 109;
                    break;
                }
                case 147: {
                    shift = 138;
                    break;
                }
                case 148: {
                    shift = 183;
                    break;
                }
                case 149: {
                    shift = 251;
                    break;
                }
                case 150: {
                    shift = 239;
                    break;
                }
                case 151: {
                    shift = 231;
                    break;
                }
                case 152: {
                    shift = 172;
                    break;
                }
                case 153: {
                    shift = 40;
                    break;
                }
                case 154: {
                    shift = 201;
                    break;
                }
                case 155: {
                    shift = 20;
                    break;
                }
                case 156: {
                    shift = 4;
                    break;
                }
                case 157: {
                    shift = 97;
                    break;
                }
                case 158: {
                    shift = 180;
                    break;
                }
                case 159: {
                    shift = 74;
                    break;
                }
                case 160: {
                    shift = 178;
                    break;
                }
                case 161: {
                    shift = 220;
                    break;
                }
                case 162: {
                    shift = 211;
                    break;
                }
                case 163: {
                    shift = 1;
                    break;
                }
                case 164: {
                    shift = 108;
                    break;
                }
                case 165: {
                    shift = 29;
                    break;
                }
                case 166: {
                    shift = 204;
                    break;
                }
                case 167: {
                    shift = 55;
                    break;
                }
                case 168: {
                    shift = 190;
                    break;
                }
                case 169: {
                    shift = 9;
                    break;
                }
                case 170: {
                    shift = 240;
                    break;
                }
                case 171: {
                    shift = 27;
                    break;
                }
                case 172: {
                    shift = 18;
                    break;
                }
                case 173: {
                    shift = 193;
                    break;
                }
                case 174: {
                    shift = 61;
                    break;
                }
                case 175: {
                    shift = 45;
                    break;
                }
                case 176: {
                    shift = 119;
                    break;
                }
                case 177: {
                    shift = 139;
                    break;
                }
                case 178: {
                    shift = 235;
                    break;
                }
                case 179: {
                    shift = 73;
                    break;
                }
                case 180: {
                    shift = 147;
                    break;
                }
                case 181: {
                    shift = 215;
                    break;
                }
                case 182: {
                    shift = 41;
                    break;
                }
                case 183: {
                    shift = 209;
                    break;
                }
                case 184: {
                    shift = 24;
                    break;
                }
                case 185: {
                    shift = 165;
                    break;
                }
                case 186: {
                    shift = 221;
                    break;
                }
                case 187: {
                    shift = 42;
                    break;
                }
                case 188: {
                    shift = 227;
                    break;
                }
                case 189: {
                    shift = 163;
                    break;
                }
                case 190: {
                    shift = 124;
                    break;
                }
                case 191: {
                    shift = 5;
                    break;
                }
                case 192: {
                    shift = 70;
                    break;
                }
                case 193: {
                    shift = 23;
                    break;
                }
                case 194: {
                    shift = 212;
                    break;
                }
                case 195: {
                    shift = 244;
                    break;
                }
                case 196: {
                    shift = 143;
                    break;
                }
                case 197: {
                    shift = 79;
                    break;
                }
                case 198: {
                    shift = 129;
                    break;
                }
                case 199: {
                    shift = 134;
                    break;
                }
                case 200: {
                    shift = 149;
                    break;
                }
                case 201: {
                    shift = 68;
                    break;
                }
                case 202: {
                    shift = 144;
                    break;
                }
                case 203: {
                    shift = 208;
                    break;
                }
                case 204: {
                    shift = 90;
                    break;
                }
                case 205: {
                    shift = 96;
                    break;
                }
                case 206: {
                    shift = 85;
                    break;
                }
                case 207: {
                    shift = 2;
                    break;
                }
                case 208: {
                    shift = 140;
                    break;
                }
                case 209: {
                    shift = 110;
                    break;
                }
                case 210: {
                    shift = 95;
                    break;
                }
                case 211: {
                    shift = 175;
                    break;
                }
                case 212: {
                    shift = 195;
                    break;
                }
                case 213: {
                    shift = 78;
                    break;
                }
                case 214: {
                    shift = 17;
                    break;
                }
                case 215: {
                    shift = 105;
                    break;
                }
                case 216: {
                    shift = 213;
                    break;
                }
                case 217: {
                    shift = 36;
                    break;
                }
                case 218: {
                    shift = 57;
                    break;
                }
                case 219: {
                    shift = 98;
                    break;
                }
                case 220: {
                    shift = 155;
                    break;
                }
                case 221: {
                    shift = 35;
                    break;
                }
                case 222: {
                    shift = 0;
                    break;
                }
                case 223: {
                    shift = 86;
                    break;
                }
                case 224: {
                    shift = 230;
                    break;
                }
                case 225: {
                    shift = 91;
                    break;
                }
                case 226: {
                    shift = 116;
                    break;
                }
                case 227: {
                    shift = 16;
                    break;
                }
                case 228: {
                    shift = 33;
                    break;
                }
                case 229: {
                    shift = 200;
                    break;
                }
                case 230: {
                    shift = 174;
                    break;
                }
                case 231: {
                    shift = 127;
                    break;
                }
                case 232: {
                    shift = 87;
                    break;
                }
                case 233: {
                    shift = 150;
                    break;
                }
                case 234: {
                    shift = 173;
                    break;
                }
                case 235: {
                    shift = 72;
                    break;
                }
                case 236: {
                    shift = 207;
                    break;
                }
                case 237: {
                    shift = 54;
                    break;
                }
                case 238: {
                    shift = 159;
                    break;
                }
                case 239: {
                    shift = 247;
                    break;
                }
                case 240: {
                    shift = 63;
                    break;
                }
                case 241: {
                    shift = 219;
                    break;
                }
                case 242: {
                    shift = 118;
                    break;
                }
                case 243: {
                    shift = 123;
                    break;
                }
                case 244: {
                    shift = 191;
                    break;
                }
                case 245: {
                    shift = 241;
                    break;
                }
                case 246: {
                    shift = 6;
                    break;
                }
                case 247: {
                    shift = 67;
                    break;
                }
                case 248: {
                    shift = 194;
                    break;
                }
                case 249: {
                    shift = 53;
                    break;
                }
                case 250: {
                    shift = 218;
                    break;
                }
                case 251: {
                    shift = 122;
                    break;
                }
                case 252: {
                    shift = 156;
                    break;
                }
                case 253: {
                    shift = 114;
                    break;
                }
                case 254: {
                    shift = 203;
                    break;
                }
                default: {
                    shift = 38;
                }
            }
            int combined = seed ^ mask;
            int evenKey = (combined & 0xFF) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xFFFF) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; ++i) {
                int parity = i % 2;
                chars[i] = (char)(chars[i] ^ (parity == 0 ? evenKey : oddKey));
                if (parity == 0) {
                    evenKey = (chars[i] ^ (evenKey >>> 3 | (evenKey << 5))) & 0xFF;
                    continue;
                }
                oddKey = (chars[i] ^ (oddKey >>> 3 | (oddKey << 5))) & 0xFF;
            }
            PluginListCellRenderer.decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // invokes a looked-up method and rethrows the exception thrown by its body
    private static Object call(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T)thrown;
    }

    // builds the encoded string table from two chunked sources
    static {
        String[] strings = new String[18];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0004';
        int offset = -1;
        int xorKey = 47;
        int stage = -1;
        block0: while (true) {
            char[] chars = data.substring(++offset, offset + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                int column = i % 7;
                chars[i] = (char)(chars[i] ^ (xorKey ^ (column == 0 ? 81 : (column == 1 ? 78 : (column == 2 ? 122 : (column == 3 ? 110 : (column == 4 ? 122 : (column == 5 ? 106 : 122))))))));
            }
            String decoded = new String(chars).intern();
            switch (stage) {
                case 0: {
                    strings[count++] = decoded;
                    if ((offset += chunkLength) < dataLength) {
                        chunkLength = data.charAt(offset);
                        continue block0;
                    }
                    break block0;
                }
                default: {
                    strings[count++] = decoded;
                    if ((offset += chunkLength) < dataLength) {
                        chunkLength = data.charAt(offset);
                        continue block0;
                    }
                    data = "";
                    dataLength = "".length();
                    chunkLength = '\u0011';
                    offset = -1;
                    xorKey = 107;
                    stage = 0;
                }
            }
        }
        stringTable = strings;
        decodedStrings = new String[18];
    }
}
