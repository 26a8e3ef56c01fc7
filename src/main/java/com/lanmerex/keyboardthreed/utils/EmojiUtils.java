/*
 * Emoji for the keyboard's panel tabs, split once when the class loads into arrays holding one
 * code point per entry.
 */
package com.lanmerex.keyboardthreed.utils;

/**
 * The emoji of each panel tab, in grid order: a tapped position indexes its array.
 */
public class EmojiUtils {
    public static String[] peopleEmoji = split("😀😁😂😃😄😅😆😇😈😉😊😋😌😍😎😏😐😑😒😓😔😕😖😗😘😙😚😛😜😝😞😟😠😡😢😣😤😥😦😧😨😩😪😫😬😭😮😯😰😱😲😳😴😵😶😷😸😹😺😻😼😽😾😿🙀🙁🙂🙃🙄🤐🤑🤒🤓🤔🤕🤖🤗🙅🙆🙇🙈🙉🙊🙋🙌🙍🙎🙏👀👂👃👄👅👆👇👈👉👊👋👌👍👎👏👐👦👧👨👩👪👫👬👭👮👯👰👱👲👳👴👵👶👷👸👹👺👻👼👽👾👿💀💁💂");
    public static String[] flowerEmoji = split("🐀🐁🐂🐃🐄🐅🐆🐇🐈🐉🐊🐋🐌🐍🐎🐏🐐🐑🐒🐓🐔🐕🐖🐗🐘🐙🐚🐛🐜🐝🐞🐟🐠🐡🐢🐣🐤🐥🐦🐧🐨🐩🐪🐫🐬🐭🐮🐯🐰🐱🐲🐳🐴🐵🐶🐷🐸🐹🐺🐻🐼🐽🐾🦀🦁🦂🦃🦄🌰🌱🌲🌳🌴🌵🌷🌸🌹🌺🌻🌼🌽🌾🌿🍀🍁🍂🍃🍄💐💮🌑🌒🌓🌔🌕🌖🌗🌘🌙🌚🌛🌜🌝🌞🌟🌠🌀🌈🌊⭐");
    public static String[] bellEmoji = split("🔔🎀🎁🎂🎃🎄🎆🎇🎈🎉🎊🎋🎌🎍🎎🎏🎐🎑🎒🎓🎤🎥🎦🎧🎨🎩🎪🎫🎬🎭🎮🎯🎰🎱🎲🎳🎴🎵🎶🎷🎸🎹🎺🎻🎼🎽🎾🎿🏀🏁🏆🏈⚽⚾⛳💡💣💰💵💻💼💿📝📞📢📣📦📧📫📰📱📷📺📻🔋🔌🔍🔑🔒🔓🔖🔗🔦🔧🔨🔮💎💍💄👑👒👓👔👕👖👗👘👙👚👛👜👝👞👟👠👡👢📖📚📅📌📎📏⌚⌛⏰🚪🚿🛀💊");
    public static String[] carEmoji = split("🚀🚁🚂🚃🚄🚅🚆🚇🚈🚉🚊🚋🚌🚍🚎🚏🚐🚑🚒🚓🚔🚕🚖🚗🚘🚙🚚🚛🚜🚝🚞🚟🚠🚡🚢🚣🚤🚥🚦🚧🚨🏠🏡🏢🏣🏤🏥🏦🏧🏨🏩🏪🏫🏬🏭🏮🏯🏰⚓⛵⛽🚲🛫🛬⛪⛲⛺🗻🗼🗽");
    public static String[] symbolEmoji = split("💓💔💕💖💗💘💙💚💛💜💝💞💟♈♉♊♋♌♍♎♏♐♑♒♓🔴🔵🔶🔷🔸🔹🔺🔻🔼🔽💯💢💤💥💦💨💫💬💭🔀🔁🔂🔃🔄🔇🔈🔉🔊✅❌❓❔❕❗➕➖➗⭕⛔🚫🆘🆓🆕🆗🆙🆚🆒");
    public static String[] heart_unicode = split("💓💔💕💖💗💘💙💚💛💜💝💞💟🖤");

    /**
     * The array is sized by code point count. Each step takes one code point: two chars for a
     * surrogate-pair emoji such as 😀, one for a BMP one such as ⭐.
     */
    private static String[] split(String s) {
        String[] a = new String[s.codePointCount(0, s.length())];
        for (int i = 0, j = 0; j < a.length; j++) {
            int n = Character.charCount(s.codePointAt(i));
            a[j] = s.substring(i, i + n);
            i += n;
        }
        return a;
    }
}
