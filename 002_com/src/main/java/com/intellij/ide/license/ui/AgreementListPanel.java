package com.intellij.ide.license.ui;

import com.intellij.ide.license.SessionHost;
import com.intellij.ide.dialogs.AgreementSource;
import com.intellij.ide.dialogs.LicenseModel;
import com.intellij.ide.license.dialog.PageKind;
import com.intellij.ide.codewithme.client.ActionHandler;
import com.intellij.ide.codewithme.client.AgreementGroup;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jetbrains.codeWithMe.model.MemberResolver;

class AgreementListPanel extends BasePanel<ActionHandler> implements AgreementView {
    @NotNull
    private final LicenseModel presenter;
    @NotNull
    private final DefaultListModel<SessionHost> items = new DefaultListModel<>();
    @NotNull
    private final AgreementList list;
    @NotNull
    private final JPanel panel;
    @NotNull
    private final Disposable disposable;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    AgreementListPanel(@NotNull final ActionHandler handler, @NotNull final int keyHigh, @NotNull final AgreementSource source,
            @NotNull final LicenseModel presenter, final int keyLow) throws IllegalAccessException {
        super(((long) keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ 0x7e1aac26b766L,
                (PageKind) MemberResolver.field(1061469371213713185L, (long) keyHigh << 32 | (long) keyLow << 32 >>> 32).get(null),
                handler);
        // the two int halves form the 64-bit key used for member lookups
        final long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
        final long panelKey = key ^ 0x66962b1f991fL;
        final long listKey = key ^ 0x1ef26699b4bcL;
        final long installKey = key ^ 0x1583e74f9815L;
        final long messageKey = key ^ 0x15410f9664b9L;
        final int messageKeyHigh = (int) (messageKey >>> 32);
        final int messageKeyLow = (int) (messageKey << 32 >>> 32);
        final long scrollKey = key ^ 0x49b0b6be28ccL;
        final int scrollKeyHigh = (int) (scrollKey >>> 32);
        final int scrollKeyLow = (int) (scrollKey << 32 >>> 32);
        final long listenerKey = key ^ 0x4d7dd70f6fdL;
        try {
            final Object[] panelArgs = MemberResolver.args(panelKey);
            final Method createPanel = MemberResolver.method(1057653521410290393L, key);
            final JBPanel detailsPanel;
            try {
                detailsPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.panel = detailsPanel;
            this.disposable = Disposer.newDisposable();
            this.presenter = presenter;
            this.list = new AgreementList(listKey, this.items, source);
            final Object[] installArgs = MemberResolver.args(this.list, installKey);
            final Method install = MemberResolver.method(1057537961474354755L, key);
            try {
                install.invoke(null, installArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.list.setSelectionMode(0);
            this.list.setExpandableItemsEnabled(true);
            final AccessibleContext accessibleContext = this.list.getAccessibleContext();
            final Object[] messageArgs = MemberResolver.args(messageKeyHigh,
                    decodeString(-1692900120 - -22313, -1692900120 - -(char) -32268, (int) key), messageKeyLow, new Object[0]);
            final Method message = MemberResolver.method(975140629784793842L, key);
            final String accessibleName;
            try {
                accessibleName = (String) message.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            accessibleContext.setAccessibleName(accessibleName);
            final Object[] scrollArgs = MemberResolver.args(scrollKeyHigh, this.list, scrollKeyLow);
            final Method createScrollPane = MemberResolver.method(1016940858977670552L, key);
            final JScrollPane scrollPane;
            try {
                scrollPane = (JScrollPane) createScrollPane.invoke(null, scrollArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            scrollPane.setHorizontalScrollBarPolicy(31);
            scrollPane.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1), JBUI.Borders.emptyTop(4)));
            this.panel.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0), JBUI.Borders.emptyRight(20)));
            final GroupLayout layout = new GroupLayout(this);
            this.setLayout(layout);
            final GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            final GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            horizontal.addComponent(scrollPane, -2, -2, -2).addComponent(this.panel);
            vertical.addComponent(scrollPane).addComponent(this.panel);
            this.list.getSelectionModel().addListSelectionListener(event -> {
                try {
                    final long lambdaKey = 49445291097274L;
                    final Object[] selectArgs = MemberResolver.args(MemberResolver.field(-111515188972941582L, lambdaKey).get(null),
                            (SessionHost) this.list.getSelectedValue(), lambdaKey ^ 0x261e9817a746L);
                    final Method select = MemberResolver.method(-78363717552116857L, lambdaKey);
                    try {
                        select.invoke(handler, selectArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            final Object[] itemsListenerArgs = MemberResolver.args(MemberResolver.field(1016440974631346396L, key).get(null),
                    (Consumer<List>) entries -> {
                try {
                    final long lambdaKey = 41457856692116L;
                    final long updateKey = lambdaKey ^ 0x4731004389a6L;
                    final int updateKeyHigh = (int) (updateKey >>> 32);
                    final int updateKeyLow = (int) (updateKey << 32 >>> 32);
                    List values = entries;
                    if (values == null) {
                        final Object[] noArguments = MemberResolver.noArgs();
                        final Method defaultValues = MemberResolver.method(4492595660681041387L, lambdaKey);
                        try {
                            values = (List) defaultValues.invoke(null, noArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    this.updateItems(updateKeyHigh, updateKeyLow, values);
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, listenerKey);
            final Method registerItemsListener = MemberResolver.method(1045799855528317065L, key);
            try {
                registerItemsListener.invoke(handler, itemsListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] selectionListenerArgs = MemberResolver.args(MemberResolver.field(1015728905154264729L, key).get(null),
                    (Consumer<SessionHost>) item -> {
                try {
                    final long lambdaKey = 99266064900778L;
                    final long selectKey = lambdaKey ^ 0x2bcfb419bd51L;
                    this.selectEntry((int) (selectKey >>> 32), item, (int) (selectKey << 32 >>> 32));
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, listenerKey);
            final Method registerSelectionListener = MemberResolver.method(1045799855528317065L, key);
            try {
                registerSelectionListener.invoke(handler, selectionListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] groupsListenerArgs = MemberResolver.args(MemberResolver.field(1015783215268939949L, key).get(null),
                    (Consumer<AgreementGroup>) agreementGroup -> {
                try {
                    final long lambdaKey = 134870154910522L;
                    this.rebuildGroups(agreementGroup, lambdaKey ^ 0x52e564e0f0f0L);
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, listenerKey);
            final Method registerGroupsListener = MemberResolver.method(1045799855528317065L, key);
            try {
                registerGroupsListener.invoke(handler, groupsListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    void onVisibilityChanged(final long key) {
    }

    @Override
    public void removeNotify() {
        Disposer.dispose(this.disposable);
        super.removeNotify();
    }

    @Override
    public void refreshContent(final long key) {
        try {
            final long refreshKey = key ^ 0x73a1a35737e7L;
            final ActionHandler handler = (ActionHandler) MemberResolver.field(-6196310072520535973L, key).get(this);
            final Object[] refreshArgs = MemberResolver.args(refreshKey);
            final Method refresh = MemberResolver.method(-6145897745985904694L, key);
            try {
                refresh.invoke(handler, refreshArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void updateItems(@NotNull final int keyHigh, final int keyLow, @NotNull final List entries) {
        try {
            final long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            final long previousKey = key ^ 0x4ded593e53c8L;
            final long refreshKey = key ^ 0x24a98ca7335cL;
            final ActionHandler handler = (ActionHandler) MemberResolver.field(-5455255802142454254L, key).get(this);
            final Object[] previousArgs = MemberResolver.args(previousKey,
                    MemberResolver.field(-5405551027079986054L, key).get(null));
            final Method previousLookup = MemberResolver.method(-5441037550282464842L, key);
            final Object previousValue;
            try {
                previousValue = previousLookup.invoke(handler, previousArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final SessionHost prev = (SessionHost) previousValue;
            this.items.clear();
            this.items.addAll(entries);
            final Object[] refreshArgs = MemberResolver.args(refreshKey);
            final Method refresh = MemberResolver.method(-5404538421369174016L, key);
            try {
                refresh.invoke(this.list, refreshArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (prev != null) {
                final Object[] lookupArgs = MemberResolver.args(prev);
                final Method lookup = MemberResolver.method(-5431695826536380906L, key);
                final boolean found;
                try {
                    found = (Boolean) lookup.invoke(entries, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (found) {
                    this.list.setSelectedValue(prev, true);
                    return;
                }
            }
            final Object[] emptinessArgs = MemberResolver.noArgs();
            final Method emptinessCheck = MemberResolver.method(-5232924029971920032L, key);
            final boolean empty;
            try {
                empty = (Boolean) emptinessCheck.invoke(entries, emptinessArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!empty) {
                this.list.setSelectedIndex(0);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void selectEntry(@Nullable final int keyHigh, @Nullable final SessionHost entry, final int keyLow) {
        if (entry != null) {
            this.list.setSelectedValue(entry, true);
        }
    }

    private void rebuildGroups(@Nullable final AgreementGroup groups, final long key) {
        try {
            final long blockKey = key ^ 0x46bcbf0c521aL;
            final int blockKeyHigh = (int) (blockKey >>> 32);
            final int blockKeyLow = (int) (blockKey << 32 >>> 32);
            this.panel.removeAll();
            final GroupLayout layout = new GroupLayout(this.panel);
            this.panel.setLayout(layout);
            final GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            final GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            horizontal.addGap(JBUI.scale(20));
            vertical.addGap(JBUI.scale(20));
            if (groups != null) {
                final Object[] blockArgs = MemberResolver.args(blockKeyHigh, groups, blockKeyLow,
                        MemberResolver.field(7567399084288140246L, key).get(this),
                        MemberResolver.field(7567322930479853174L, key).get(this));
                final Method createBlock = MemberResolver.method(7600771314684964340L, key);
                final AbstractStep element;
                try {
                    element = (AbstractStep) createBlock.invoke(null, blockArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                horizontal.addComponent(element);
                vertical.addComponent(element);
            }
            vertical.addGap(JBUI.scale(8));
            this.panel.revalidate();
            this.panel.repaint();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static String decodeString(final int index, final int seed, final int key) {
        final int slot = (index ^ key ^ 0xffffb0c0) & 0xffff;
        if (AgreementListPanel.decodedStrings[slot] == null) {
            final char[] chars = AgreementListPanel.encodedStrings[slot].toCharArray();
            int base;
            switch (chars[0] & 0xFF) {
                case 0: {
                    base = 176;
                    break;
                }
                case 1: {
                    base = 233;
                    break;
                }
                case 2: {
                    base = 15;
                    break;
                }
                case 3: {
                    base = 213;
                    break;
                }
                case 4: {
                    base = 37;
                    break;
                }
                case 5: {
                    base = 211;
                    break;
                }
                case 6: {
                    base = 125;
                    break;
                }
                case 7: {
                    base = 185;
                    break;
                }
                case 8: {
                    base = 140;
                    break;
                }
                case 9: {
                    base = 100;
                    break;
                }
                case 10: {
                    base = 26;
                    break;
                }
                case 11: {
                    base = 55;
                    break;
                }
                case 12: {
                    base = 132;
                    break;
                }
                case 13: {
                    base = 183;
                    break;
                }
                case 14: {
                    base = 17;
                    break;
                }
                case 15: {
                    base = 122;
                    break;
                }
                case 16: {
                    base = 148;
                    break;
                }
                case 17: {
                    base = 164;
                    break;
                }
                case 18: {
                    base = 39;
                    break;
                }
                case 19: {
                    base = 145;
                    break;
                }
                case 20: {
                    base = 73;
                    break;
                }
                case 21: {
                    base = 182;
                    break;
                }
                case 22: {
                    base = 96;
                    break;
                }
                case 23: {
                    base = 230;
                    break;
                }
                case 24: {
                    base = 202;
                    break;
                }
                case 25: {
                    base = 94;
                    break;
                }
                case 26: {
                    base = 157;
                    break;
                }
                case 27: {
                    base = 178;
                    break;
                }
                case 28: {
                    base = 43;
                    break;
                }
                case 29: {
                    base = 3;
                    break;
                }
                case 30: {
                    base = 69;
                    break;
                }
                case 31: {
                    base = 97;
                    break;
                }
                case 32: {
                    base = 65;
                    break;
                }
                case 33: {
                    base = 57;
                    break;
                }
                case 34: {
                    base = 115;
                    break;
                }
                case 35: {
                    base = 216;
                    break;
                }
                case 36: {
                    base = 173;
                    break;
                }
                case 37: {
                    base = 89;
                    break;
                }
                case 38: {
                    base = 200;
                    break;
                }
                case 39: {
                    base = 90;
                    break;
                }
                case 40: {
                    base = 215;
                    break;
                }
                case 41: {
                    base = 83;
                    break;
                }
                case 42: {
                    base = 144;
                    break;
                }
                case 43: {
                    base = 251;
                    break;
                }
                case 44: {
                    base = 252;
                    break;
                }
                case 45: {
                    base = 170;
                    break;
                }
                case 46: {
                    base = 52;
                    break;
                }
                case 47: {
                    base = 76;
                    break;
                }
                case 48: {
                    base = 186;
                    break;
                }
                case 49: {
                    base = 41;
                    break;
                }
                case 50: {
                    base = 152;
                    break;
                }
                case 51: {
                    base = 204;
                    break;
                }
                case 52: {
                    base = 244;
                    break;
                }
                case 53: {
                    base = 234;
                    break;
                }
                case 54: {
                    base = 114;
                    break;
                }
                case 55: {
                    base = 117;
                    break;
                }
                case 56: {
                    base = 47;
                    break;
                }
                case 57: {
                    base = 136;
                    break;
                }
                case 58: {
                    base = 156;
                    break;
                }
                case 59: {
                    base = 48;
                    break;
                }
                case 60: {
                    base = 106;
                    break;
                }
                case 61: {
                    base = 163;
                    break;
                }
                case 62: {
                    base = 159;
                    break;
                }
                case 63: {
                    base = 241;
                    break;
                }
                case 64: {
                    base = 2;
                    break;
                }
                case 65: {
                    base = 4;
                    break;
                }
                case 66: {
                    base = 38;
                    break;
                }
                case 67: {
                    base = 237;
                    break;
                }
                case 68: {
                    base = 12;
                    break;
                }
                case 69: {
                    base = 242;
                    break;
                }
                case 70: {
                    base = 8;
                    break;
                }
                case 71: {
                    base = 138;
                    break;
                }
                case 72: {
                    base = 199;
                    break;
                }
                case 73: {
                    base = 184;
                    break;
                }
                case 74: {
                    base = 147;
                    break;
                }
                case 75: {
                    base = 24;
                    break;
                }
                case 76: {
                    base = 67;
                    break;
                }
                case 77: {
                    base = 139;
                    break;
                }
                case 78: {
                    base = 250;
                    break;
                }
                case 79: {
                    base = 113;
                    break;
                }
                case 80: {
                    base = 235;
                    break;
                }
                case 81: {
                    base = 87;
                    break;
                }
                case 82: {
                    base = 196;
                    break;
                }
                case 83: {
                    base = 103;
                    break;
                }
                case 84: {
                    base = 40;
                    break;
                }
                case 85: {
                    base = 124;
                    break;
                }
                case 86: {
                    base = 53;
                    break;
                }
                case 87: {
                    base = 123;
                    break;
                }
                case 88: {
                    base = 21;
                    break;
                }
                case 89: {
                    base = 101;
                    break;
                }
                case 90: {
                    base = 49;
                    break;
                }
                case 91: {
                    base = 198;
                    break;
                }
                case 92: {
                    base = 201;
                    break;
                }
                case 93: {
                    base = 153;
                    break;
                }
                case 94: {
                    base = 179;
                    break;
                }
                case 95: {
                    base = 108;
                    break;
                }
                case 96: {
                    base = 158;
                    break;
                }
                case 97: {
                    base = 149;
                    break;
                }
                case 98: {
                    base = 77;
                    break;
                }
                case 99: {
                    base = 5;
                    break;
                }
                case 100: {
                    base = 58;
                    break;
                }
                case 101: {
                    base = 112;
                    break;
                }
                case 102: {
                    base = 222;
                    break;
                }
                case 103: {
                    base = 181;
                    break;
                }
                case 104: {
                    base = 78;
                    break;
                }
                case 105: {
                    base = 27;
                    break;
                }
                case 106: {
                    base = 130;
                    break;
                }
                case 107: {
                    base = 166;
                    break;
                }
                case 108: {
                    base = 25;
                    break;
                }
                case 109: {
                    base = 177;
                    break;
                }
                case 110: {
                    base = 197;
                    break;
                }
                case 111: {
                    base = 110;
                    break;
                }
                case 112: {
                    base = 160;
                    break;
                }
                case 113: {
                    base = 13;
                    break;
                }
                case 114: {
                    base = 35;
                    break;
                }
                case 115: {
                    base = 20;
                    break;
                }
                case 116: {
                    base = 171;
                    break;
                }
                case 117: {
                    base = 188;
                    break;
                }
                case 118: {
                    base = 120;
                    break;
                }
                case 119: {
                    base = 180;
                    break;
                }
                case 120: {
                    base = 205;
                    break;
                }
                case 121: {
                    base = 167;
                    break;
                }
                case 122: {
                    base = 193;
                    break;
                }
                case 123: {
                    base = 238;
                    break;
                }
                case 124: {
                    base = 29;
                    break;
                }
                case 125: {
                    base = 161;
                    break;
                }
                case 126: {
                    base = 116;
                    break;
                }
                case 127: {
                    base = 212;
                    break;
                }
                case 128: {
                    base = 79;
                    break;
                }
                case 129: {
                    base = 84;
                    break;
                }
                case 130: {
                    base = 206;
                    break;
                }
                case 131: {
                    base = 129;
                    break;
                }
                case 132: {
                    base = 75;
                    break;
                }
                case 133: {
                    base = 98;
                    break;
                }
                case 134: {
                    base = 175;
                    break;
                }
                case 135: {
                    base = 240;
                    break;
                }
                case 136: {
                    base = 30;
                    break;
                }
                case 137: {
                    base = 61;
                    break;
                }
                case 138: {
                    base = 187;
                    break;
                }
                case 139: {
                    base = 63;
                    break;
                }
                case 140: {
                    base = 111;
                    break;
                }
                case 141: {
                    base = 72;
                    break;
                }
                case 142: {
                    base = 7;
                    break;
                }
                case 143: {
                    base = 131;
                    break;
                }
                case 144: {
                    base = 80;
                    break;
                }
                case 145: {
                    base = 16;
                    break;
                }
                case 146: {
                    base = 210;
                    break;
                }
                case 147: {
                    base = 208;
                    break;
                }
                case 148: {
                    base = 109;
                    break;
                }
                case 149: {
                    base = 133;
                    break;
                }
                case 150: {
                    base = 118;
                    break;
                }
                case 151: {
                    base = 218;
                    break;
                }
                case 152: {
                    base = 50;
                    break;
                }
                case 153: {
                    base = 239;
                    break;
                }
                case 154: {
                    base = 46;
                    break;
                }
                case 155: {
                    base = 19;
                    break;
                }
                case 156: {
                    base = 82;
                    break;
                }
                case 157: {
                    base = 228;
                    break;
                }
                case 158: {
                    base = 92;
                    break;
                }
                case 159: {
                    base = 105;
                    break;
                }
                case 160: {
                    base = 214;
                    break;
                }
                case 161: {
                    base = 195;
                    break;
                }
                case 162: {
                    base = 88;
                    break;
                }
                case 163: {
                    base = 56;
                    break;
                }
                case 164: {
                    base = 217;
                    break;
                }
                case 165: {
                    base = 18;
                    break;
                }
                case 166: {
                    base = 70;
                    break;
                }
                case 167: {
                    base = 0;
                    break;
                }
                case 168: {
                    base = 226;
                    break;
                }
                case 169: {
                    base = 11;
                    break;
                }
                case 170: {
                    base = 247;
                    break;
                }
                case 171: {
                    base = 155;
                    break;
                }
                case 172: {
                    base = 71;
                    break;
                }
                case 173: {
                    base = 224;
                    break;
                }
                case 174: {
                    base = 246;
                    break;
                }
                case 175: {
                    base = 86;
                    break;
                }
                case 176: {
                    base = 107;
                    break;
                }
                case 177: {
                    base = 74;
                    break;
                }
                case 178: {
                    base = 189;
                    break;
                }
                case 179: {
                    base = 126;
                    break;
                }
                case 180: {
                    base = 254;
                    break;
                }
                case 181: {
                    base = 62;
                    break;
                }
                case 182: {
                    base = 229;
                    break;
                }
                case 183: {
                    base = 14;
                    break;
                }
                case 184: {
                    base = 81;
                    break;
                }
                case 185: {
                    base = 143;
                    break;
                }
                case 186: {
                    base = 223;
                    break;
                }
                case 187: {
                    base = 1;
                    break;
                }
                case 188: {
                    base = 28;
                    break;
                }
                case 189: {
                    base = 141;
                    break;
                }
                case 190: {
                    base = 54;
                    break;
                }
                case 191: {
                    base = 45;
                    break;
                }
                case 192: {
                    base = 31;
                    break;
                }
                case 193: {
                    base = 207;
                    break;
                }
                case 194: {
                    base = 128;
                    break;
                }
                case 195: {
                    base = 32;
                    break;
                }
                case 196: {
                    base = 203;
                    break;
                }
                case 197: {
                    base = 9;
                    break;
                }
                case 198: {
                    base = 168;
                    break;
                }
                case 199: {
                    base = 60;
                    break;
                }
                case 200: {
                    base = 23;
                    break;
                }
                case 201: {
                    base = 137;
                    break;
                }
                case 202: {
                    base = 121;
                    break;
                }
                case 203: {
                    base = 255;
                    break;
                }
                case 204: {
                    base = 134;
                    break;
                }
                case 205: {
                    base = 227;
                    break;
                }
                case 206: {
                    base = 64;
                    break;
                }
                case 207: {
                    base = 99;
                    break;
                }
                case 208: {
                    base = 243;
                    break;
                }
                case 209: {
                    base = 127;
                    break;
                }
                case 210: {
                    base = 95;
                    break;
                }
                case 211: {
                    base = 150;
                    break;
                }
                case 212: {
                    base = 22;
                    break;
                }
                case 213: {
                    base = 231;
                    break;
                }
                case 214: {
                    base = 194;
                    break;
                }
                case 215: {
                    base = 174;
                    break;
                }
                case 216: {
                    base = 165;
                    break;
                }
                case 217: {
                    base = 51;
                    break;
                }
                case 218: {
                    base = 192;
                    break;
                }
                case 219: {
                    base = 44;
                    break;
                }
                case 220: {
                    base = 34;
                    break;
                }
                case 221: {
                    base = 249;
                    break;
                }
                case 222: {
                    base = 85;
                    break;
                }
                case 223: {
                    base = 42;
                    break;
                }
                case 224: {
                    base = 221;
                    break;
                }
                case 225: {
                    base = 191;
                    break;
                }
                case 226: {
                    base = 190;
                    break;
                }
                case 227: {
                    base = 91;
                    break;
                }
                case 228: {
                    base = 59;
                    break;
                }
                case 229: {
                    base = 146;
                    break;
                }
                case 230: {
                    base = 225;
                    break;
                }
                case 231: {
                    base = 151;
                    break;
                }
                case 232: {
                    base = 68;
                    break;
                }
                case 233: {
                    base = 6;
                    break;
                }
                case 234: {
                    base = 66;
                    break;
                }
                case 235: {
                    base = 232;
                    break;
                }
                case 236: {
                    base = 102;
                    break;
                }
                case 237: {
                    base = 220;
                    break;
                }
                case 238: {
                    base = 154;
                    break;
                }
                case 239: {
                    base = 119;
                    break;
                }
                case 240: {
                    base = 245;
                    break;
                }
                case 241: {
                    base = 209;
                    break;
                }
                case 242: {
                    base = 172;
                    break;
                }
                case 243: {
                    base = 104;
                    break;
                }
                case 244: {
                    base = 162;
                    break;
                }
                case 245: {
                    base = 142;
                    break;
                }
                case 246: {
                    base = 36;
                    break;
                }
                case 247: {
                    base = 236;
                    break;
                }
                case 248: {
                    base = 33;
                    break;
                }
                case 249: {
                    base = 169;
                    break;
                }
                case 250: {
                    base = 135;
                    break;
                }
                case 251: {
                    base = 248;
                    break;
                }
                case 252: {
                    base = 253;
                    break;
                }
                case 253: {
                    base = 219;
                    break;
                }
                case 254: {
                    base = 93;
                    break;
                }
                default: {
                    base = 10;
                    break;
                }
            }
            final int offset = base;
            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xFF) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // even and odd positions use separate rolling keys
            for (int i = 0; i < chars.length; ++i) {
                final int parity = i % 2;
                final char c = chars[i];
                if (parity == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
                }
            }
            AgreementListPanel.decodedStrings[slot] = new String(chars).intern();
        }
        return AgreementListPanel.decodedStrings[slot];
    }

    // throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        final String[] strings = new String[9];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\"';
        int position = -1;
    outer:
        while (true) {
            int seed = 68;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                final int currentMode = mode;
                final char[] chars = chunk.toCharArray();
                final int length = chars.length;
                int pos = 0;
                final int currentSeed = seed;
                boolean checkDone = length > 1;
                while (true) {
                    if (checkDone) {
                        if (length <= pos) {
                            final String decoded = new String(chars).intern();
                            switch (currentMode) {
                                case 0: {
                                    strings[count++] = decoded;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    decodedStrings = new String[9];
                                    break outer;
                                }
                                default: {
                                    strings[count++] = decoded;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\u0006';
                                    position = -1;
                                    break;
                                }
                            }
                            seed = 66;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkDone = false;
                        continue;
                    }
                    int charKey = currentSeed;
                    char[] target = chars;
                    int index = pos;
                    while (true) {
                        final char value = target[index];
                        int mask;
                        switch (pos % 7) {
                            case 0: {
                                mask = 27;
                                break;
                            }
                            case 1: {
                                mask = 7;
                                break;
                            }
                            case 2: {
                                mask = 102;
                                break;
                            }
                            case 3: {
                                mask = 115;
                                break;
                            }
                            case 4: {
                                mask = 35;
                                break;
                            }
                            case 5: {
                                mask = 107;
                                break;
                            }
                            default: {
                                mask = 101;
                                break;
                            }
                        }
                        target[index] = (char) (value ^ (charKey ^ mask));
                        pos++;
                        if (currentSeed != 0) {
                            checkDone = true;
                            break;
                        }
                        charKey = currentSeed;
                        target = chars;
                        index = currentSeed;
                    }
                }
            }
        }
    }
}
